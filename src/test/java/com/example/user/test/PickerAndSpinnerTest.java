/*
 * Checks two widget behaviours under Robolectric. Focusing the date field on btn11 must open the
 * Persian date picker, and its OK must write today's date as year/month/day. Choosing a city on
 * the login screen must load that city's regions into the second spinner. Both tests idle the main
 * looper so posted work has run before results are read.
 */
package com.example.user.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickerAndSpinnerTest {

    @Test
    public void focusingTheDateFieldOpensThePickerAndItsOkWritesTheDate() {
        btn11 activity = Robolectric.buildActivity(btn11.class).setup().get();
        EditText dateField = (EditText) activity.findViewById(R.id.edtValue7);
        dateField.requestFocus();
        // Idling runs any work the focus change posted, so the tag lookup below finds the dialog
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();

        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // OK is pressed without turning any picker, so the expected text is today's Persian date;
        // ICU's MONTH counts from 0, hence the +1, and no part is zero-padded.
        Calendar today = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        assertEquals(today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH),
                dateField.getText().toString());
    }

    @Test
    public void choosingACityFillsTheRegionSpinnerWithItsRegions() {
        log_in activity = Robolectric.buildActivity(log_in.class).setup().get();
        BetterSpinner city = (BetterSpinner) activity.findViewById(R.id.shs);
        BetterSpinner region = (BetterSpinner) activity.findViewById(R.id.amal);

        city.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup read here is the one the last click opened; the city list must hold two
        // entries, and entry 1 is chosen.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);

        assertEquals("مراغه", city.getText().toString());
        // The region list is read after its own click, so it reflects what choosing the city
        // loaded: two regions, with "خداجو" at position 1.
        region.performClick();
        ListView regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        assertEquals(2, regions.getAdapter().getCount());
        assertEquals("خداجو", regions.getAdapter().getItem(1));
    }
}
