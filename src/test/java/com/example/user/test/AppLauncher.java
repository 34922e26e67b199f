package com.example.user.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubapi.StubApiServer;

/**
 * Starts the app the way this host runs it (README: mvn -q -B test -Dtest=AppLauncher): the stand-in
 * web API on loopback, the app's API setting pointed at it, then Splash, the manifest's launcher, and
 * the screen it opens after its 4 s delay. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 takes a free port; the address printed below is the one in use.
        StubApiServer api = StubApiServer.start(0);
        ApiAddress.base = api.address();
        try {
            Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
            // Advances the looper clock by Splash's 4 s delay instead of waiting in real time, so
            // the next screen has been requested.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Web API stand-in at " + api.address());
            System.out.println(screen.getClass().getSimpleName() + " opened");
        } finally {
            api.stop();
        }
    }
}
