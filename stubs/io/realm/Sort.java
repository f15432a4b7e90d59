// Stand-in for Realm's Sort order.
package io.realm;

public enum Sort {
    ASCENDING(1), DESCENDING(-1);

    public final int sign;

    Sort(int sign) {
        this.sign = sign;
    }
}
