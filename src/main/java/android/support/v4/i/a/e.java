package android.support.v4.i.a;

/**
 * Wraps a node info object. a() returns it as given.
 */
public class e {
    private final Object b;

    public e(Object info) {
        this.b = info;
    }

    public Object a() {
        return this.b;
    }
}
