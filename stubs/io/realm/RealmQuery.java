// Stand-in for Realm's RealmQuery: filters and sorts the stored objects of one class by field.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import g.b.c0;
import g.b.z;

public class RealmQuery<E> {
    public List<E> rows;

    public RealmQuery(List<E> rows) {
        this.rows = new ArrayList<>(rows);
    }

    /** equalTo */
    public RealmQuery<E> g(String field, Object value) {
        rows.removeIf(row -> !Objects.equals(value(row, field), value));
        return this;
    }

    /** equalTo, for text */
    public RealmQuery<E> h(String field, String value) {
        return g(field, value);
    }

    /** notEqualTo */
    public RealmQuery<E> v(String field, String value) {
        rows.removeIf(row -> Objects.equals(value(row, field), value));
        return this;
    }

    /** sort */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> y(String field, c0 order) {
        rows.sort((a, b) -> order.sign * ((Comparable) value(a, field)).compareTo(value(b, field)));
        return this;
    }

    /** findAll */
    public z<E> m() {
        return new z<>(rows);
    }

    /** findFirst */
    public E n() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static Object value(Object row, String name) {
        try {
            Field field = row.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + name, e);
        }
    }
}
