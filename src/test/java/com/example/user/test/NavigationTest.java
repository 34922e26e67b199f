/*
 * Robolectric tests of screen routing: each clicks a button, reads the Intent the screen asked to
 * start, checks its target class and then builds that target with the same Intent, so every hop
 * also runs the target's onCreate. Splash and the start screen choose their targets from the
 * my_shared preferences, which two of the tests write first. No web API is started, so only
 * navigation, the font and the help menus are covered.
 */
package com.example.user.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * The same store and name the app's screens read, so values written here are seen by the
     * activities under test.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("my_shared", Context.MODE_PRIVATE);
    }

    /** Clicks the button, checks which screen it asked for and starts that screen. */
    private static Activity open(Activity from, int buttonId, Class<? extends Activity> expected) {
        from.findViewById(buttonId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // A click that starts nothing leaves next null, and the test fails here with
        // NullPointerException.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup() takes the target through create, start and resume with the Intent the button
        // built.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Creates Splash and returns what it opens 4 s later, not before. Only created: on resume
     * Robolectric plays its animations and moves the clock about 3 s.
     */
    private static String splashTarget() {
        Splash splash = Robolectric.buildActivity(Splash.class).create().get();
        // 3999 ms is one millisecond short of the 4 s delay, so nothing may have started yet; the
        // next 1 ms must start the target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashUsesFontAndRoutesByToken() {
        // Checked before this test builds Splash, so the SANS_SERIF static must already hold the
        // asset font when the test starts.
        assertEquals("Iransans.ttf", shadowOf(Typeface.SANS_SERIF).getFontDescription().getFamilyName());
        assertEquals(activityMain.class.getName(), splashTarget());
        // commit() writes synchronously, so the next splashTarget already sees the token; any
        // value, even "t", routes Splash to MainActivity.
        prefs().edit().putString("token_bala", "t").commit();
        assertEquals(MainActivity.class.getName(), splashTarget());
    }

    @Test
    public void startScreenOpensLoginOrDashboardAndOtherServices() {
        Activity start = Robolectric.buildActivity(activityMain.class).setup().get();
        open(start, R.id.btnStart1, log_in.class);
        open(start, R.id.btnKhadamat, khadamet_digar.class);
        // The same start instance, built before this write, now routes btnStart1 to MainActivity,
        // so the screen reads bool at each click and not only in onCreate.
        prefs().edit().putBoolean("bool", true).commit();
        open(start, R.id.btnStart1, MainActivity.class);
    }

    @Test
    public void otherServicesOpenTheirScreens() {
        Activity hub = Robolectric.buildActivity(khadamet_digar.class).setup().get();
        // ids and screens are parallel arrays: entry i of one must match entry i of the other, and
        // both must have the same length.
        int[] ids = {R.id.btn1, R.id.btn2, R.id.btn4, R.id.btn16, R.id.btn18, R.id.btn19, R.id.btn20, R.id.peygiri};
        Class<?>[] screens = {btn1.class, btn2.class, btn4.class, btn16.class, btn18.class, btn19.class, btn20.class,
                Peygiri_darkhast.class};
        for (int i = 0; i < ids.length; i++) {
            // asSubclass gives open the Activity type it needs and throws ClassCastException for
            // an entry that is not an activity.
            open(hub, ids[i], screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void dashboardOpensItsServices() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Thirteen dashboard buttons; ids left out here, such as btn1 or btn18, belong to the
        // other-services screen tested above.
        int[] ids = {R.id.btn3, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10, R.id.btn11,
                R.id.btn12, R.id.btn13, R.id.btn14, R.id.btn15, R.id.btn17};
        Class<?>[] screens = {btn3.class, btn5.class, btn6.class, btn7.class, btn8.class, btn9.class, btn10.class,
                btn11.class, btn12.class, btn13.class, btn14.class, btn15.class, btn17.class};
        for (int i = 0; i < ids.length; i++) {
            open(main, ids[i], screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void loginHelpButtonsShowTheirMenus() {
        Activity login = Robolectric.buildActivity(log_in.class).setup().get();
        int[] ids = {R.id.help1, R.id.help2, R.id.help4};
        // words[i] must appear in the title of the first menu item of help button i; contains
        // leaves the rest of the title free.
        String[] words = {"اصلی", "فرعی", "منطقه"};
        for (int i = 0; i < ids.length; i++) {
            login.findViewById(ids[i]).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // Assumes each help popup shows a ListView whose adapter holds MenuItems; any other
            // content fails the cast.
            MenuItem item = (MenuItem) ((ListView) popup.getContentView()).getAdapter().getItem(0);
            assertTrue(item.getTitle().toString().contains(words[i]));
            // Dismissed before the next click, so each menu is checked on its own.
            popup.dismiss();
        }
    }
}
