/*
 * Shared helpers for the Robolectric tests. idleUntil runs the main looper until a condition
 * holds, and startNext builds the activity the app last asked to start. loggedIn writes the login
 * preferences with a session from AppServer. server starts that server once and points the app at
 * it. screenshot renders an activity to a PNG.
 */
package com.prisafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.prisafen.health.Util.SharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests of several issues. */
public final class TestSupport {
    private static AppServer server;

    private TestSupport() {
    }

    /** Runs the main looper, and waits for background threads, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is checked only after the condition, so a condition that already holds
        // returns after one idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            try {
                // The 20 ms sleep leaves background threads time to post work before the looper is
                // idled again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the app started last, checked to be of the given class, built with its intent and resumed. */
    public static <T extends Activity> T startNext(Class<T> type) {
        // Idling first lets starts the app posted to the main looper happen before the intent is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The login state that a successful login leaves in the preferences, with a session that the
     * server stand-in knows (the phone is registered there if new, password "123456").
     */
    public static void loggedIn(String phone) {
        SharedPrefs prefs = SharedPrefs.getInstance();
        prefs.putBoolean("LoginInfo_IsLogin", true);
        prefs.putString("LoginInfo_PhoneNumber", phone);
        prefs.putString("LoginInfo_LoginType", "0");
        // server() starts AppServer if needed, so this works as the first call of a test.
        prefs.putString("LoginInfo_SessionId", server().session(phone, "123456"));
    }

    /**
     * The app server stand-in (stubs/server/AppServer.java), started once on a free loopback port.
     * ConnectManager instances made after this call (one per test) and the WeChat sign-in talk to it.
     */
    public static AppServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port; the stubs directory is looked up
                // under basedir, or else under the working directory.
                server = AppServer.start(0, new File(System.getProperty("basedir", "."), "stubs/server").getPath());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        // Written on every call, not only the first, so the app reads this server's URL even if
        // the properties were changed since.
        System.setProperty("health.server", server.url());
        System.setProperty("health.wechat", server.url());
        return server;
    }

    /** Draws the activity's window into target/screens/<name>.png (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // An exact 1080 x 1920 measure and layout fix the picture's size, whatever size the window
        // had before.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
