// Stand-in for Realm's RealmQuery: filters and sorts the stored objects of one class by field.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    public List<E> rows;

    public RealmQuery(List<E> rows) {
        // The rows are copied when the query is made, so objects created later never show up in
        // it, unlike Realm, whose results update as the data changes.
        this.rows = new ArrayList<>(rows);
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        rows.removeIf(row -> !Objects.equals(value(row, field), value));
        return this;
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        rows.removeIf(row -> Objects.equals(value(row, field), value));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort order) {
        rows.sort((a, b) -> order.sign * ((Comparable) value(a, field)).compareTo(value(b, field)));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    public E findFirst() {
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
