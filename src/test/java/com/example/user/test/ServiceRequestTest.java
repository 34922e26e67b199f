/*
 * Runs the same two tests once for each service screen row in screens(). Each row holds a label,
 * the dashboard button that opens the screen, and the button that asks for the company message.
 * The first test sends an empty form and then a filled one, takes the tracking code from the
 * confirmation dialog, reopens the screen to see that code kept, and compares the message dialog
 * with stubs/api-data.json. The second test replaces the stored token with an unknown one, then
 * stops the API.
 */
package com.example.user.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowDialog;

/** Each service request screen, opened from the dashboard after login. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ServiceRequestTest extends ApiScreenTest {

    /**
     * The first column labels each run ({0}) and is also the key looked up under messages in the
     * data file. The message button id differs between screens, so it is passed as the third
     * column.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {"Sifon", R.id.btn3, R.id.btnShs},
                {"TaghirMoshaxasat", R.id.btn5, R.id.btnShs},
                {"TaghirVahed", R.id.btn6, R.id.btnShp},
                {"TaghirMakan", R.id.btn7, R.id.btnShs},
                {"Taviz", R.id.btn8, R.id.btnSabt2},
                {"Karkard", R.id.btn11, R.id.btnSabt2},
                {"TaghirQotr", R.id.btn12, R.id.btnSabt2},
                {"Jamavary", R.id.btn13, R.id.btnSabt2},
                {"Zarfiyat", R.id.btn15, R.id.btnshs},
        });
    }

    private final String method;
    private final int dashboardButton;
    private final int messageButton;

    public ServiceRequestTest(String method, int dashboardButton, int messageButton) {
        this.method = method;
        this.dashboardButton = dashboardButton;
        this.messageButton = messageButton;
    }

    @Test
    public void requiresFieldsThenSubmitsAndKeepsTheTrackingCodeAndShowsTheCompanyMessage() throws Exception {
        Activity dashboard = loggedIn();
        Activity screen = open(dashboard, dashboardButton);
        // An empty send must mark a field and must not open any dialog.
        screen.findViewById(R.id.btnSabt1).performClick();
        assertTrue(hasFieldError(screen));
        assertNull(ShadowDialog.getLatestDialog());

        fill(screen, "1397");
        String answer = dialogAfter(screen.findViewById(R.id.btnSabt1));
        assertTrue(answer, answer.startsWith("درخواست شما ثبت شد"));
        // The code is what stays after stripping every non-ASCII-digit; it must be non-empty, so
        // the confirmation has to carry digits.
        String code = answer.replaceAll("[^0-9]", "");
        assertTrue(answer, code.length() > 0);

        // Opening the screen a second time from the same dashboard must show the last code
        // received, which proves the code was stored.
        Activity again = open(dashboard, dashboardButton);
        assertEquals("آخرین کد پیگیری دریافت شده:" + code, text(again, R.id.trackingTxt));
        // The file is read relative to the working directory. A label with no entry under messages
        // expects the fallback text instead.
        JSONObject messages = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api-data.json")),
                StandardCharsets.UTF_8)).getJSONObject("messages");
        assertEquals(messages.optString(method, "پیامی دریافت نشده است"), dialogAfter(again.findViewById(messageButton)));
    }

    @Test
    public void aRefusalIsShownAndSoIsAnApiThatCannotBeReached() throws Exception {
        Activity dashboard = loggedIn();
        // commit() writes synchronously, so the replaced token is saved before the screen opens;
        // the refusal must then come as a dialog.
        prefs().edit().putString("token_bala", "expired").commit();
        Activity screen = open(dashboard, dashboardButton);
        fill(screen, "1397");
        assertEquals("نشست شما معتبر نیست، لطفا دوباره وارد شوید", dialogAfter(screen.findViewById(R.id.btnSabt1)));

        // With the API stopped, both the send and the message request must fall back to a FAILED
        // toast.
        api.stop();
        assertEquals(FAILED, toastAfter(screen.findViewById(R.id.btnSabt1)));
        assertEquals(FAILED, toastAfter(screen.findViewById(messageButton)));
    }
}
