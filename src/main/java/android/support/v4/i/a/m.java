package android.support.v4.i.a;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Callers must check for API 16 or later first. The provider's callbacks forward to the bridge;
 * each result must be an AccessibilityNodeInfo (or a list of them) or null.
 */
@TargetApi(16)
class m {
    /**
     * Results are typed Object, so the casts in the provider below throw ClassCastException for
     * anything but an AccessibilityNodeInfo or null.
     */
    interface a {
        Object a(int virtualViewId);

        List<Object> a(String text, int virtualViewId);

        boolean a(int virtualViewId, int action, Bundle arguments);
    }

    /**
     * Returns a new provider on every call. It is typed Object so callers need no reference to
     * AccessibilityNodeProvider.
     */
    public static Object a(final a bridge) {
        return new AccessibilityNodeProvider() {
            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
                return (AccessibilityNodeInfo) bridge.a(virtualViewId);
            }

            @Override
            @SuppressWarnings("unchecked")
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
                // The cast through List<?> neither copies nor checks the elements, and a null list
                // comes back as null.
                return (List<AccessibilityNodeInfo>) (List<?>) bridge.a(text, virtualViewId);
            }

            @Override
            public boolean performAction(int virtualViewId, int action, Bundle arguments) {
                return bridge.a(virtualViewId, action, arguments);
            }
        };
    }
}
