/*
 * Drives the login screen, the survey and the screens reached from the main activity's
 * other-services button under Robolectric. For each it checks what is shown or stored on good
 * input, missing input and unknown records, and what happens once the API is stopped. The helpers
 * it calls (open, loggedIn, fill, pick, type, toastAfter, dialogAfter, hasFieldError, prefs, text)
 * and the api field and FAILED constant come from ApiScreenTest. Most tests submit on one screen
 * and then query the same record through another, so the order of steps inside a method matters.
 * Four of the five tests end by stopping the API and expecting FAILED.
 */
package com.example.user.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login, the survey, and the other services called without login. */
@RunWith(RobolectricTestRunner.class)
public class OtherApiCallsTest extends ApiScreenTest {

    /**
     * Builds and sets up activityMain, then opens the screen behind btnKhadamat; the branch and
     * tanker tests start from here, with no login first.
     */
    private static Activity otherServices() throws Exception {
        return open(Robolectric.buildActivity(activityMain.class).setup().get(), R.id.btnKhadamat);
    }

    @Test
    public void loginStoresTheProfileAndTheDashboardShowsRegionAndCity() throws Exception {
        // The profile is read back from shared preferences after loggedIn(); only the token's
        // presence is checked, not its value.
        Activity dashboard = loggedIn();
        assertFalse(prefs().getString("token_bala", "").isEmpty());
        assertEquals("مریم", prefs().getString("fname_lgf", null));
        assertEquals("1363456782", prefs().getString("mellicode_lg", null));
        assertEquals("20734", text(dashboard, R.id.eshid11));
        assertEquals("منطقه چهار تبریز", text(dashboard, R.id.oid1));
        assertEquals("تبریز", text(dashboard, R.id.maid1));
    }

    @Test
    public void loginRequiresBothNumbersAndRefusesAnotherRegion() throws Exception {
        Activity screen = Robolectric.buildActivity(log_in.class).setup().get();
        // With both number fields empty, one click must put an error on each TextInputLayout, not
        // just the first one.
        screen.findViewById(R.id.btnStart).performClick();
        assertEquals("اشتراک اصلی فیلد ضروریست", ((TextInputLayout) screen.findViewById(R.id.Teshterakasli)).getError().toString());
        assertEquals("اشتراک فرعی فیلد ضروریست", ((TextInputLayout) screen.findViewById(R.id.Teshterakfari)).getError().toString());

        // A refused login must return null here and must also leave token_bala unset.
        assertNull(login("20734", "2", 0, 0, "کاربر یافت نشد"));
        assertNull(prefs().getString("token_bala", null));
        // After the API is stopped, the same attempt must end with FAILED instead of the refusal
        // text.
        api.stop();
        assertNull(login("20734", "2", 0, 3, FAILED));
    }

    @Test
    public void surveyNeedsEveryAnswerThenSendsIt() throws Exception {
        // Sending the untouched survey must give a toast and leave a marked field.
        Activity survey = open(loggedIn(), R.id.btn17);
        View send = survey.findViewById(R.id.btnSabt1);
        assertEquals("لطفا به سوالات پاسخ دهید", toastAfter(send));
        assertTrue(hasFieldError(survey));

        // Once the text field is filled and these four boxes are ticked, the same button must
        // answer with a dialog instead of a toast.
        fill(survey, "a@b.ir");
        for (int box : new int[]{R.id.checkBox5, R.id.checkBox8, R.id.checkBox9, R.id.checkBox10})
            survey.findViewById(box).performClick();
        assertEquals("نظر شما ثبت شد، سپاسگزاریم", dialogAfter(send));
        // The API is stopped, so the same send falls back to the FAILED toast.
        api.stop();
        assertEquals(FAILED, toastAfter(send));
    }

    @Test
    public void branchRequestIsFoundByTrackingCodeAndByNationalAndPostalCode() throws Exception {
        // The hub activity is kept so both the request screen and the check screen are opened from
        // it.
        Activity hub = otherServices();
        Activity branch = open(hub, R.id.btn18);
        View send = branch.findViewById(R.id.btnSabt2);
        // An empty form must only mark a field before any request is made.
        send.performClick();
        assertTrue(hasFieldError(branch));

        fill(branch, "1362345671");
        // Index 0 is picked in both the city and the region spinner so the form is complete.
        pick(branch, R.id.shs1, 0);
        pick(branch, R.id.amal1, 0);
        String answer = toastAfter(send);
        assertTrue(answer, answer.startsWith("درخواست انشعاب شما ثبت شد"));
        // Only ASCII digits are kept, so a confirmation ending in "کد پیگیری: 100001" yields
        // "100001", the code the check screen is then given.
        String code = answer.replaceAll("[^0-9]", "");

        Activity check = open(hub, R.id.btn20);
        View byCode = check.findViewById(R.id.barrasi);
        View byMelli = check.findViewById(R.id.secbarrasi);
        // The code just received must report the request as under review, while an unknown code
        // such as "1" must not be found.
        type(check, R.id.codepey_ed, code);
        assertEquals("درخواست " + code + ": در دست بررسی", toastAfter(byCode));
        type(check, R.id.codepey_ed, "1");
        assertEquals("درخواستی با این کد پیگیری یافت نشد", toastAfter(byCode));
        // The value passed to fill is typed into both lookup fields; another postal code must then
        // find nothing.
        type(check, R.id.meliID, "1362345671");
        type(check, R.id.postID, "1362345671");
        assertEquals("برای این کد ملی و کد پستی درخواست ثبت شده است: در دست بررسی", toastAfter(byMelli));
        type(check, R.id.postID, "5153715111");
        assertEquals("برای این کد ملی و کد پستی درخواستی ثبت نشده است", toastAfter(byMelli));
        // With the API stopped, both the lookup and the original send must fall back to FAILED.
        api.stop();
        assertEquals(FAILED, toastAfter(byCode));
        assertEquals(FAILED, toastAfter(send));
    }

    @Test
    public void tankerOrderIsSentAndItsStateAskedWithTheStoredNationalCode() throws Exception {
        Activity tanker = open(otherServices(), R.id.btn19);
        View send = tanker.findViewById(R.id.btnSabt1);
        View state = tanker.findViewById(R.id.btnSabt2);
        // An empty form is sent, and then a form holding a nine-digit national code; only the
        // length error on the national code field is read afterwards.
        send.performClick();
        fill(tanker, "152456789");
        send.performClick();
        assertEquals("کد ملی 10 رقمیست", ((TextInputLayout) tanker.findViewById(R.id.Tilmellicode)).getError().toString());
        // The latch opens only after the countdown, queued behind earlier serial AsyncTask work,
        // has run. Idling the main looper then delivers anything those sends posted, so the
        // zero-toast check comes after any answer could have arrived.
        CountDownLatch sent = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown); // runs once the requests before it have ended
        sent.await();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("neither an empty nor a short form is sent", 0, ShadowToast.shownToastCount());
        // Before any order exists, asking for the state must report that nothing is recorded for
        // the code.
        assertEquals("سفارشی برای این کد ملی ثبت نشده است", toastAfter(state));

        // A complete order: spinner choices, a ten-digit national code and a mobile number.
        pick(tanker, R.id.spn1, 1);
        pick(tanker, R.id.spn2, 0);
        type(tanker, R.id.mellicode, "1524567893");
        type(tanker, R.id.mtell, "09143456789");
        String answer = toastAfter(send);
        assertTrue(answer, answer.startsWith("سفارش تانکر شما ثبت شد"));
        // The state reply must carry the tracking code from the order's confirmation, found
        // through the national code just used.
        assertEquals("سفارش تانکر با کد پیگیری " + answer.replaceAll("[^0-9]", "") + ": در دست بررسی", toastAfter(state));
        // Stopping the API makes the state query end with FAILED.
        api.stop();
        assertEquals(FAILED, toastAfter(state));
    }
}
