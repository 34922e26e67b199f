package com.example.user.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubapi.StubApiServer;

/** Starts the stand-in web API for each test, points the app at it, and acts on screens as a user would. */
public abstract class ApiScreenTest {

    /**
     * toastAfter waits past WAIT, so a progress toast is never taken for the answer.
     */
    static final String WAIT = "لطفا کمی صبر کنید";
    static final String FAILED = "اتصال با سرور بامشکل مواجه شد";
    StubApiServer api;

    @Before
    public void startApi() throws Exception {
        // Port 0 lets the server take a free port, so tests never clash on a fixed one. base is
        // reset to that address before every test.
        api = StubApiServer.start(0);
        ApiAddress.base = api.address();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** The preferences log_in stores the login in and every screen reads its token from. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("my_shared", Context.MODE_PRIVATE);
    }

    /** Clicks a button that opens another screen and starts that screen. */
    static Activity open(Activity from, int buttonId) throws Exception {
        from.findViewById(buttonId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The next screen's class is taken from the Intent, so open works for any target without
        // naming it.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps the spinner and the item at that position in its list. */
    static void pick(Activity screen, int spinnerId, int position) {
        screen.findViewById(spinnerId).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lays the list out
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        shadowOf(list).performItemClick(position);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the text into every empty text field of the screen (not into spinners). */
    static void fill(Activity screen, String text) {
        fill(screen.getWindow().getDecorView(), text);
    }

    static void fill(View view, String text) {
        // BetterSpinner is itself an EditText, so it is excluded explicitly. Only empty fields are
        // filled, and typed values are left as they are.
        if (view instanceof EditText && !(view instanceof BetterSpinner) && ((EditText) view).length() == 0)
            ((EditText) view).setText(text);
        // For a view that is not a ViewGroup the loop condition fails at once, so leaves end the
        // recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            fill(((ViewGroup) view).getChildAt(i), text);
    }

    static boolean hasFieldError(Activity screen) {
        return hasFieldError(screen.getWindow().getDecorView());
    }

    static boolean hasFieldError(View view) {
        if (view instanceof TextInputLayout && !TextUtils.isEmpty(((TextInputLayout) view).getError()))
            return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (hasFieldError(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    /** Lets the main looper run until the condition holds, while the request task works in the background. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Fifteen seconds in nanoseconds. nanoTime does not jump with the wall clock.
        long end = System.nanoTime() + 15_000_000_000L;
        // Idles once before the first check, so work already posted can meet the condition without
        // any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks and returns the message of the answer dialog the click leads to. */
    static String dialogAfter(View button) throws InterruptedException {
        // Remembers the previous dialog so that an older one still recorded is not taken for the
        // answer.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        // Requires an AlertDialog, so any other kind of dialog shown meanwhile is waited past.
        until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertTrue(answer.isShowing());
        return ((TextView) answer.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks and returns the text of the answer toast the click leads to. */
    static String toastAfter(View button) throws InterruptedException {
        // Counts toasts rather than reading the latest one, since the same text may already have
        // been shown before the click.
        int before = ShadowToast.shownToastCount();
        button.performClick();
        until(() -> ShadowToast.shownToastCount() > before && !WAIT.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen and returns the dashboard it opens. */
    static Activity login(String main, String sub, int city, int region, String expectedToast) throws Exception {
        Activity screen = Robolectric.buildActivity(log_in.class).setup().get();
        type(screen, R.id.eshterakasli, main);
        type(screen, R.id.eshterakfari, sub);
        pick(screen, R.id.shs, city);
        pick(screen, R.id.amal, region);
        assertEquals(expectedToast, toastAfter(screen.findViewById(R.id.btnStart)));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // null when no screen was started after the toast.
        return next == null ? null : Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The Tabriz subscriber of region four in stubs/api-data.json. */
    static Activity loggedIn() throws Exception {
        // main 20734, sub 2, city at position 0, region at position 3 (the fourth). The toast must
        // equal this text exactly.
        return login("20734", "2", 0, 3, "عملیات با موفقیت انجام شد");
    }
}
