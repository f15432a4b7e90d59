// Stand-in for Realm's RealmResults: the objects a query found, in order.
package g.b;

import java.util.ArrayList;
import java.util.Collection;

public class z<E> extends ArrayList<E> {
    public z(Collection<E> rows) {
        super(rows);
    }
}
