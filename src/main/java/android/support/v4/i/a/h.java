/*
 * Static helpers that cast an untyped node argument to AccessibilityNodeInfo and call one API 16
 * setter that takes either a View with a virtual descendant id or a boolean. Any other argument
 * type throws ClassCastException. @TargetApi(16) only quiets lint, so callers must check the SDK
 * level themselves.
 */
package android.support.v4.i.a;

import android.annotation.TargetApi;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

@TargetApi(16)
class h {
    public static void a(Object infoObj, View child, int virtualDescendantId) {
        ((AccessibilityNodeInfo) infoObj).addChild(child, virtualDescendantId);
    }

    public static void a(Object infoObj, boolean visibleToUser) {
        ((AccessibilityNodeInfo) infoObj).setVisibleToUser(visibleToUser);
    }

    public static void b(Object infoObj, View source, int virtualDescendantId) {
        ((AccessibilityNodeInfo) infoObj).setSource(source, virtualDescendantId);
    }

    public static void b(Object infoObj, boolean focused) {
        ((AccessibilityNodeInfo) infoObj).setAccessibilityFocused(focused);
    }

    public static void c(Object infoObj, View parent, int virtualDescendantId) {
        ((AccessibilityNodeInfo) infoObj).setParent(parent, virtualDescendantId);
    }
}
