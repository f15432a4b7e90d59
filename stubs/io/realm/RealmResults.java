// Stand-in for Realm's RealmResults: the objects a query found, in order.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A fixed copy, unlike Realm's results, which update as the data changes.
 */
public class RealmResults<E> extends ArrayList<E> {
    public RealmResults(Collection<E> rows) {
        super(rows);
    }
}
