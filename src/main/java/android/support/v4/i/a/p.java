/*
 * Static helpers that cast an untyped argument to AccessibilityRecord and call one of its API 14
 * accessors; o's strategies for SDK 14 and up call them. A record of another type throws
 * ClassCastException, and a null record throws NullPointerException at the call. @TargetApi(14)
 * only quiets lint, so the SDK check belongs to the caller.
 */
package android.support.v4.i.a;

import android.annotation.TargetApi;
import android.view.accessibility.AccessibilityRecord;

import java.util.List;

@TargetApi(14)
class p {
    public static void c(Object record, int scrollX) {
        ((AccessibilityRecord) record).setScrollX(scrollX);
    }

    public static void d(Object record, int scrollY) {
        ((AccessibilityRecord) record).setScrollY(scrollY);
    }

    public static void d(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }

    public static void b(Object record, int itemCount) {
        ((AccessibilityRecord) record).setItemCount(itemCount);
    }

    /**
     * Hands back getText()'s result without adding any copy or null check of its own.
     */
    public static List<CharSequence> a(Object record) {
        return ((AccessibilityRecord) record).getText();
    }

    public static void b(Object record, CharSequence contentDescription) {
        ((AccessibilityRecord) record).setContentDescription(contentDescription);
    }

    public static void a(Object record, int fromIndex) {
        ((AccessibilityRecord) record).setFromIndex(fromIndex);
    }

    public static void e(Object record, int toIndex) {
        ((AccessibilityRecord) record).setToIndex(toIndex);
    }

    public static void c(Object record, boolean password) {
        ((AccessibilityRecord) record).setPassword(password);
    }

    public static void b(Object record, boolean enabled) {
        ((AccessibilityRecord) record).setEnabled(enabled);
    }

    public static void a(Object record, boolean checked) {
        ((AccessibilityRecord) record).setChecked(checked);
    }

    public static void a(Object record, CharSequence className) {
        ((AccessibilityRecord) record).setClassName(className);
    }
}
