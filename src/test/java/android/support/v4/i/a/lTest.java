/*
 * Builds an anonymous subclass of l whose callbacks answer only fixed inputs and casts the object
 * its a() returns to a platform AccessibilityNodeProvider. Through that provider the tests check
 * that nodes wrapped in AccessibilityNodeInfoCompat come back as the very same platform objects,
 * that null answers stay null, that list order is kept and that the action result is passed on as
 * it is.
 */
package android.support.v4.i.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class lTest {
    /**
     * Two separately obtained nodes, so assertSame can tell which one a call returned.
     */
    private final AccessibilityNodeInfo first = AccessibilityNodeInfo.obtain();
    private final AccessibilityNodeInfo second = AccessibilityNodeInfo.obtain();
    private final Bundle arguments = new Bundle();

    /**
     * Runs when each test instance is created, so if a() returned anything but a platform
     * provider, every test would fail on this cast.
     */
    private final AccessibilityNodeProvider provider = (AccessibilityNodeProvider) new l() {
        @Override
        public AccessibilityNodeInfoCompat a(int virtualViewId) {
            return virtualViewId == 1 ? new AccessibilityNodeInfoCompat(first) : null;
        }

        @Override
        public List<AccessibilityNodeInfoCompat> a(String text, int virtualViewId) {
            // Gives second before first, so a provider that reordered the list would fail the
            // order check.
            return text.equals("x") ? Arrays.asList(new AccessibilityNodeInfoCompat(second), new AccessibilityNodeInfoCompat(first)) : null;
        }

        @Override
        public boolean a(int virtualViewId, int action, Bundle args) {
            // True only for id 1, ACTION_CLICK and this test's own Bundle instance, compared with
            // ==, so a copied bundle would make it false.
            return virtualViewId == 1 && action == AccessibilityNodeInfo.ACTION_CLICK && args == arguments;
        }

        @Override
        public AccessibilityNodeInfoCompat b(int focus) {
            return focus == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY ? new AccessibilityNodeInfoCompat(second) : null;
        }
    }.a();

    @Test
    public void createAndFindFocusUnwrapTheNodeAndKeepNull() {
        assertSame(first, provider.createAccessibilityNodeInfo(1));
        // Id 2 makes the callback return null; the provider is expected to hand that null back
        // rather than wrap it or throw.
        assertNull(provider.createAccessibilityNodeInfo(2));
        assertSame(second, provider.findFocus(AccessibilityNodeInfo.FOCUS_ACCESSIBILITY));
        assertNull(provider.findFocus(AccessibilityNodeInfo.FOCUS_INPUT));
    }

    @Test
    public void findByTextKeepsOrderAndNull() {
        List<AccessibilityNodeInfo> infos = provider.findAccessibilityNodeInfosByText("x", 1);
        assertEquals(2, infos.size());
        assertSame(second, infos.get(0));
        assertSame(first, infos.get(1));
        assertNull(provider.findAccessibilityNodeInfosByText("y", 1));
    }

    @Test
    public void performActionPassesTheResult() {
        assertTrue(provider.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, arguments));
        // ACTION_LONG_CLICK makes the callback return false, which shows the result is passed on
        // and is not a constant true.
        assertFalse(provider.performAction(1, AccessibilityNodeInfo.ACTION_LONG_CLICK, arguments));
    }
}
