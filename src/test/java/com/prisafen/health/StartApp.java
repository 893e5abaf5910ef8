/*
 * Drives the app from a launcher intent through every screen it opens by itself, prints where each
 * start ends and saves a picture of the final screen. start reads the run count and the optional
 * phone, and points the app at AppServer. For each run it builds SplashActivity with a
 * MAIN/LAUNCHER intent and hands it to follow. follow advances the main looper two seconds at a
 * time and builds each activity the app asked to start, so it returns the first screen after which
 * nothing new is started. Runs share the preferences and database, so later runs see what earlier
 * ones wrote.
 */
package com.prisafen.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prisafen.health.Login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app the way the launcher does (README: "Start the app"), with the server stand-in
 * running, follows the screens it opens by itself, prints the one it stays on and saves a picture of
 * it. -Dstart.runs=N starts it N times in a row on the same device data (the second start skips the
 * guide); -Dstart.phone=<11 digits> starts it logged in as that (registered) user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        int runs = Integer.getInteger("start.runs", 1);
        System.out.println("Server stand-in at " + TestSupport.server().url());
        String phone = System.getProperty("start.phone");
        // Only set when the property is given; the session comes from AppServer, and without it
        // the app starts logged out.
        if (phone != null) TestSupport.loggedIn(phone);
        Activity screen = null;
        for (int i = 1; i <= runs; i++) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            screen = follow(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
            System.out.println("Start " + i + ": the app shows " + screen.getClass().getName());
        }
        File png = TestSupport.screenshot(screen, "start");
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    /** Lets the screen run its timers and opens each activity it starts, until none is started. */
    private static Activity follow(Activity screen) {
        while (true) {
            // Two seconds of looper time let delayed starts fire, such as the one-second wait a
            // later splash start makes before moving on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) return screen;
            try {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }
}
