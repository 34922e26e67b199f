/*
 * Wraps an untyped accessibility record and forwards each getter or setter to a strategy chosen
 * once by SDK level in the static block. Each strategy level inherits the one below it: the base
 * does nothing and returns an empty text list, SDK 14 forwards to p (which casts to
 * AccessibilityRecord), SDK 15 adds the max scroll setters, and SDK 16 adds the virtual source
 * through r. The public method letters do not match the strategy letters, so check each forwarding
 * line before renaming. Equality and hashing depend only on the wrapped record.
 */
package android.support.v4.i.a;

import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class o {
    /**
     * Shared by all wrappers; on SDK below 14 every setter is silently ignored.
     */
    private static c a;
    /**
     * The record is never reassigned and never type-checked, so a wrong type fails only when a
     * cast in p runs.
     */
    private final Object b;

    interface c {
        List<CharSequence> a(Object record);

        void a(Object record, boolean checked);

        void a(Object record, CharSequence className);

        void b(Object record, CharSequence contentDescription);

        void b(Object record, boolean enabled);

        void a(Object record, int fromIndex);

        void b(Object record, int itemCount);

        void f(Object record, int maxScrollX);

        void g(Object record, int maxScrollY);

        void c(Object record, boolean password);

        void c(Object record, int scrollX);

        void d(Object record, int scrollY);

        void d(Object record, boolean scrollable);

        void a(Object record, View root, int virtualDescendantId);

        void e(Object record, int toIndex);
    }

    static class e implements c {
        e() {
        }

        @Override
        public void a(Object record, View root, int virtualDescendantId) {
        }

        @Override
        public List<CharSequence> a(Object record) {
            // Collections.emptyList() is immutable, so adding text to this result below SDK 14
            // throws UnsupportedOperationException.
            return Collections.emptyList();
        }

        @Override
        public void a(Object record, CharSequence className) {
        }

        @Override
        public void a(Object record, boolean checked) {
        }

        @Override
        public void b(Object record, int itemCount) {
        }

        @Override
        public void b(Object record, CharSequence contentDescription) {
        }

        @Override
        public void b(Object record, boolean enabled) {
        }

        @Override
        public void a(Object record, int fromIndex) {
        }

        @Override
        public void c(Object record, boolean password) {
        }

        @Override
        public void c(Object record, int scrollX) {
        }

        @Override
        public void d(Object record, int scrollY) {
        }

        @Override
        public void d(Object record, boolean scrollable) {
        }

        @Override
        public void e(Object record, int toIndex) {
        }

        @Override
        public void f(Object record, int maxScrollX) {
        }

        @Override
        public void g(Object record, int maxScrollY) {
        }
    }

    static class a extends e {
        a() {
        }

        @Override
        public List<CharSequence> a(Object record) {
            // Returns the list from the record's getText(), with no copy made here.
            return p.a(record);
        }

        @Override
        public void a(Object record, CharSequence className) {
            p.a(record, className);
        }

        @Override
        public void a(Object record, boolean checked) {
            p.a(record, checked);
        }

        @Override
        public void b(Object record, int itemCount) {
            p.b(record, itemCount);
        }

        @Override
        public void b(Object record, CharSequence contentDescription) {
            p.b(record, contentDescription);
        }

        @Override
        public void b(Object record, boolean enabled) {
            p.b(record, enabled);
        }

        @Override
        public void a(Object record, int fromIndex) {
            p.a(record, fromIndex);
        }

        @Override
        public void c(Object record, boolean password) {
            p.c(record, password);
        }

        @Override
        public void c(Object record, int scrollX) {
            p.c(record, scrollX);
        }

        @Override
        public void d(Object record, int scrollY) {
            p.d(record, scrollY);
        }

        @Override
        public void d(Object record, boolean scrollable) {
            p.d(record, scrollable);
        }

        @Override
        public void e(Object record, int toIndex) {
            p.e(record, toIndex);
        }
    }

    /**
     * Inherits the SDK 14 forwarding and overrides only the two max scroll setters.
     */
    static class b extends a {
        b() {
        }

        @Override
        public void f(Object record, int maxScrollX) {
            q.a(record, maxScrollX);
        }

        @Override
        public void g(Object record, int maxScrollY) {
            q.b(record, maxScrollY);
        }
    }

    /**
     * Adds the virtual source on top of b; r.a calls setSource(view, virtualDescendantId) on the
     * record.
     */
    static class d extends b {
        d() {
        }

        @Override
        public void a(Object record, View root, int virtualDescendantId) {
            r.a(record, root, virtualDescendantId);
        }
    }

    static {
        // Example: on SDK 15 the chain stops at b, so a(View, int) still reaches e's empty method
        // and does nothing.
        if (Build.VERSION.SDK_INT >= 16) {
            a = new d();
        } else if (Build.VERSION.SDK_INT >= 15) {
            a = new b();
        } else if (Build.VERSION.SDK_INT >= 14) {
            a = new a();
        } else {
            a = new e();
        }
    }

    /**
     * Accepts any object; a null record or one that is not an AccessibilityRecord fails only on
     * the first call that reaches p.
     */
    @Deprecated
    public o(Object record) {
        this.b = record;
    }

    public List<CharSequence> a() {
        return a.a(this.b);
    }

    /**
     * a(int) sets the item count through the strategy's b(Object, int) slot.
     */
    public void a(int itemCount) {
        a.b(this.b, itemCount);
    }

    public void a(View root, int virtualDescendantId) {
        a.a(this.b, root, virtualDescendantId);
    }

    public void a(CharSequence className) {
        a.a(this.b, className);
    }

    public void a(boolean isChecked) {
        a.a(this.b, isChecked);
    }

    /**
     * b(int) sets fromIndex through the strategy's a(Object, int) slot.
     */
    public void b(int fromIndex) {
        a.a(this.b, fromIndex);
    }

    public void b(CharSequence contentDescription) {
        a.b(this.b, contentDescription);
    }

    public void b(boolean enabled) {
        a.b(this.b, enabled);
    }

    /**
     * c(int) sets toIndex through e, while d(int) and e(int) below set scrollX and scrollY through
     * c and d.
     */
    public void c(int toIndex) {
        a.e(this.b, toIndex);
    }

    public void c(boolean password) {
        a.c(this.b, password);
    }

    public void d(int scrollX) {
        a.c(this.b, scrollX);
    }

    public void d(boolean scrollable) {
        a.d(this.b, scrollable);
    }

    public void e(int scrollY) {
        a.d(this.b, scrollY);
    }

    public void f(int maxScrollX) {
        a.f(this.b, maxScrollX);
    }

    public void g(int maxScrollY) {
        a.g(this.b, maxScrollY);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: wrappers around the same record, or both around null, hash alike,
        // and null gives 0.
        return this.b == null ? 0 : this.b.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass of o never equals a plain o, even around
        // the same record.
        if (getClass() != obj.getClass()) {
            return false;
        }
        o other = (o) obj;
        if (this.b == null) {
            if (other.b != null) {
                return false;
            }
            return true;
        } else if (this.b.equals(other.b)) {
            return true;
        } else {
            return false;
        }
    }
}
