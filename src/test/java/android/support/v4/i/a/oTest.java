/*
 * Wraps freshly obtained AccessibilityRecords in o, calls setters on the wrapper, and reads the
 * values back through the platform getters to check that each one lands on the record.
 */
package android.support.v4.i.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class oTest {
    @Test
    public void valueSettersLandOnTheRecord() {
        AccessibilityRecord record = AccessibilityRecord.obtain();
        o compat = new o(record);
        compat.a(7);
        compat.b(1);
        compat.c(3);
        compat.d(10);
        compat.e(20);
        compat.f(100);
        compat.g(200);
        // The String overload of a is checked against getClassName, separately from a(int), which
        // is checked against getItemCount.
        compat.a("android.widget.ListView");
        compat.b("فهرست");
        // The list that compat.a() returns is expected to be the record's live text list: the add
        // must show up in getText, which would not happen if it returned a copy.
        compat.a().add("متن");

        assertEquals(7, record.getItemCount());
        assertEquals(1, record.getFromIndex());
        assertEquals(3, record.getToIndex());
        assertEquals(10, record.getScrollX());
        assertEquals(20, record.getScrollY());
        assertEquals(100, record.getMaxScrollX());
        assertEquals(200, record.getMaxScrollY());
        assertEquals("android.widget.ListView", record.getClassName());
        assertEquals("فهرست", record.getContentDescription());
        assertEquals(Collections.<CharSequence>singletonList("متن"), record.getText());
    }

    @Test
    public void flagSettersLandOnTheirOwnFlag() {
        // The four flags are split over two records, so a setter that wrote the wrong flag would
        // show up as true on a record where that flag was never set.
        AccessibilityRecord checkedAndPassword = AccessibilityRecord.obtain();
        // A new wrapper for each call: the flag is expected on the record itself, not kept in the
        // wrapper.
        new o(checkedAndPassword).a(true);
        new o(checkedAndPassword).c(true);
        AccessibilityRecord enabledAndScrollable = AccessibilityRecord.obtain();
        new o(enabledAndScrollable).b(true);
        new o(enabledAndScrollable).d(true);

        assertTrue(checkedAndPassword.isChecked() && checkedAndPassword.isPassword());
        // Checks that the flags not set on this record stayed off.
        assertFalse(checkedAndPassword.isEnabled() || checkedAndPassword.isScrollable());
        assertTrue(enabledAndScrollable.isEnabled() && enabledAndScrollable.isScrollable());
        assertFalse(enabledAndScrollable.isChecked() || enabledAndScrollable.isPassword());
    }
}
