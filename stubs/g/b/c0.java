// Stand-in for Realm's Sort order.
package g.b;

public enum c0 {
    ASCENDING(1), DESCENDING(-1);

    public final int sign;

    c0(int sign) {
        this.sign = sign;
    }
}
