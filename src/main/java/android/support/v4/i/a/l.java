/*
 * Adapts a set of overridable node lookup, text search, action and focus methods to a provider
 * object built for the running SDK. A strategy picked once by SDK level builds that provider in
 * the no-argument constructor, from a callback that calls back into this instance. On SDK 19 and
 * up the callback also answers focus lookups, on 16 to 18 it does not, and below 16 no provider is
 * made. The callbacks unwrap each AccessibilityNodeInfoCompat with getInfo(), and a() returns
 * whatever provider is stored.
 */
package android.support.v4.i.a;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.List;

public class l {
    /**
     * Shared by all instances and set only in the static block, which runs before any constructor
     * can.
     */
    private static a a;
    /**
     * Holds the provider from the strategy or from the caller, and is null on SDK below 16 when
     * the no-argument constructor is used.
     */
    private final Object b;

    interface a {
        Object a(l compat);
    }

    static class d implements a {
        d() {
        }

        @Override
        public Object a(l compat) {
            // Below SDK 16 no provider exists, so l() stores null and a() returns null.
            return null;
        }
    }

    private static class b extends d {
        b() {
        }

        /**
         * Callbacks forward to this l's overridable methods. Each single result is unwrapped
         * through its getInfo().
         */
        @Override
        public Object a(final l compat) {
            return m.a(new m.a() {
                @Override
                public Object a(int virtualViewId) {
                    AccessibilityNodeInfoCompat compatInfo = compat.a(virtualViewId);
                    if (compatInfo == null) {
                        return null;
                    }
                    return compatInfo.getInfo();
                }

                @Override
                public List<Object> a(String text, int virtualViewId) {
                    List<AccessibilityNodeInfoCompat> compatInfos = compat.a(text, virtualViewId);
                    if (compatInfos == null) {
                        return null;
                    }
                    List<Object> infos = new ArrayList<>();
                    int infoCount = compatInfos.size();
                    // Keeps the input order. A null element throws NullPointerException at getInfo().
                    for (int i = 0; i < infoCount; i++) {
                        infos.add(compatInfos.get(i).getInfo());
                    }
                    return infos;
                }

                @Override
                public boolean a(int virtualViewId, int action, Bundle arguments) {
                    return compat.a(virtualViewId, action, arguments);
                }
            });
        }
    }

    private static class c extends d {
        c() {
        }

        @Override
        public Object a(final l compat) {
            return n.a(new n.a() {
                @Override
                public Object a(int virtualViewId) {
                    AccessibilityNodeInfoCompat compatInfo = compat.a(virtualViewId);
                    if (compatInfo == null) {
                        return null;
                    }
                    return compatInfo.getInfo();
                }

                @Override
                public List<Object> a(String text, int virtualViewId) {
                    List<AccessibilityNodeInfoCompat> compatInfos = compat.a(text, virtualViewId);
                    if (compatInfos == null) {
                        return null;
                    }
                    List<Object> infos = new ArrayList<>();
                    int infoCount = compatInfos.size();
                    for (int i = 0; i < infoCount; i++) {
                        infos.add(compatInfos.get(i).getInfo());
                    }
                    return infos;
                }

                @Override
                public boolean a(int virtualViewId, int action, Bundle arguments) {
                    return compat.a(virtualViewId, action, arguments);
                }

                @Override
                public Object b(int focusType) {
                    AccessibilityNodeInfoCompat compatInfo = compat.b(focusType);
                    if (compatInfo == null) {
                        return null;
                    }
                    return compatInfo.getInfo();
                }
            });
        }
    }

    static {
        // For example, SDK 18 picks b, whose callback has no focus method, while SDK 19 picks c,
        // which adds it.
        if (Build.VERSION.SDK_INT >= 19) {
            a = new c();
        } else if (Build.VERSION.SDK_INT >= 16) {
            a = new b();
        } else {
            a = new d();
        }
    }

    public l() {
        // Passes this to the strategy, so the callback it builds dispatches to the subclass's
        // overrides.
        this.b = a.a(this);
    }

    public l(Object provider) {
        // Wraps an existing provider as is, builds no callback, and leaves the overridable methods
        // below unconnected to it.
        this.b = provider;
    }

    /**
     * Default for every node id is null, which the callback passes on as null.
     */
    public AccessibilityNodeInfoCompat a(int virtualViewId) {
        return null;
    }

    /**
     * A null result makes the callback return a null list, not an empty one.
     */
    public List<AccessibilityNodeInfoCompat> a(String text, int virtualViewId) {
        return null;
    }

    public boolean a(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Only the SDK 19 callback in c calls this.
     */
    public AccessibilityNodeInfoCompat b(int focus) {
        return null;
    }

    public Object a() {
        return this.b;
    }
}
