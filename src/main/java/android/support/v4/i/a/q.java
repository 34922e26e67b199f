/*
 * Sets the maximum horizontal or vertical scroll offset on an AccessibilityRecord that is passed
 * as a plain Object; any other object throws ClassCastException.
 */
package android.support.v4.i.a;

import android.annotation.TargetApi;
import android.view.accessibility.AccessibilityRecord;

@TargetApi(15)
class q {
    public static void a(Object record, int maxScrollX) {
        ((AccessibilityRecord) record).setMaxScrollX(maxScrollX);
    }

    public static void b(Object record, int maxScrollY) {
        ((AccessibilityRecord) record).setMaxScrollY(maxScrollY);
    }
}
