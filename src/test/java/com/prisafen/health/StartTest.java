/*
 * Checks what a start leaves behind: the order of splash, guide, login and home screens, the
 * seeded tables, a day change run from the alarm alone, a database upgrade from version 1, the
 * copied assets and the caches read back from the tables. Each test drives the real classes in
 * Robolectric and reads results through the same singletons the app uses (DatabaseHelper,
 * FoodCache, SharedPrefs). It relies on TestHealthApplication resetting their statics before every
 * test.
 */
package com.prisafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.prisafen.health.Login.GuideActivity;
import com.prisafen.health.Login.LoginActivity;
import com.prisafen.health.Login.SplashActivity;
import com.prisafen.health.Util.AlarmBroadcastReceiver;
import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.Util.SharedPrefs;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.PhysicalCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideThenLoginAndLaterStartsSkipIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first start the splash finishes at once, with no delay, and starts the guide.
        assertTrue(splash.isFinishing());
        GuideActivity guide = TestSupport.startNext(GuideActivity.class);
        View enter = guide.findViewById(R.id.guide_btn_enter);
        assertEquals(View.INVISIBLE, enter.getVisibility());
        ((LinearLayout) guide.findViewById(R.id.ll)).getChildAt(3).performClick();
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        TestSupport.startNext(LoginActivity.class);

        // second start: no guide, the login screen after a second
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Later starts wait a second before moving on, so the looper clock is advanced past that
        // wait before the next activity is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.startNext(LoginActivity.class);

        // logged in: the home screen
        TestSupport.loggedIn("13800000000");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.startNext(MainActivity.class);
    }

    @Test
    public void startCreatesEveryTableWithItsSeedRows() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        String[] tables = {"food", "sport", "rest", "health", "water", "grain", "user", "physical", "walkTempData"};
        int[] rows = {17, 13, 3, 5, 8, 99, 1, 1, 25};
        for (int i = 0; i < tables.length; i++) {
            try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + tables[i], null)) {
                c.moveToFirst();
                assertEquals(tables[i], rows[i], c.getInt(0));
            }
        }
        // These record tables start empty; the query only has to run, and rawQuery would throw an
        // SQLiteException if the table were missing.
        for (String t : new String[] {"foodrecord", "sportrecord", "walkrecord", "restrecord", "healthrecord", "grainrecord"}) {
            db.rawQuery("SELECT COUNT(*) FROM " + t, null).close();
        }
    }

    /** A device locale that writes decimals with a comma ("1,5") seeds the same rows. */
    @Test
    @Config(qualifiers = "de")
    public void commaDecimalLocaleSeedsTheSameRows() {
        assertEquals("1,5", String.format("%.1f", 1.5f));
        // The seed row counts must not change when String.format writes decimals with the comma
        // checked above.
        startCreatesEveryTableWithItsSeedRows();
    }

    /** The midnight alarm in a process that the alarm itself started, without the home screen. */
    @Test
    public void dayChangeWithoutTheHomeScreenArchivesTheDay() {
        // A stored last-update day far in the past makes the alarm treat this run as a new day.
        SharedPrefs.getInstance().putString("LastCacheUpdateDay", "2000-01-01");
        FoodCache.getInstance().getFoods().get(0).finished = 3;
        Intent alarm = new Intent(AlarmBroadcastReceiver.alarmAction).putExtra("TaskName", "UpdateTemplateData");
        new AlarmBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), alarm);
        assertEquals(AlarmScheduler.getToday(), SharedPrefs.getInstance().getString("LastCacheUpdateDay"));
        // The food's finished count of 3 must now be a record dated on the old day, found by the
        // one-day range that starts there.
        assertEquals(3, FoodCache.getInstance().getFoodRecords(0, "2000-01-01", "2000-01-02").get(0).value, 0);
        assertTrue(new File(HealthApplication.getExternalDir() + "/MyDB.db").isFile());
    }

    /** The next start of an install at database version 1, which already has its water table. */
    @Test
    public void upgradeFromVersionOneKeepsOneSetOfWaterRows() throws Exception {
        TestSupport.server();
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.setVersion(1);
        db.close();
        // Clearing both statics makes the next getDatabase open the file again, so the helper sees
        // version 1 and upgrades it to 2.
        for (String name : new String[] {"instance", "database"}) {
            Field f = DatabaseHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        db = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
        assertEquals(2, db.getVersion());
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM water", null)) {
            c.moveToFirst();
            // 8 is the seed count once; seeding the water table again on upgrade would give 16.
            assertEquals(8, c.getInt(0));
        }
    }

    @Test
    public void firstStartCopiesTheAssetsBeforeTheItemsReadThem() {
        assertTrue(new File(HealthApplication.getAssetDir() + "/Images/food_water.png").isFile());
        assertTrue(new File(HealthApplication.getAssetDir() + "/Files/common_problem.txt").isFile());
        assertTrue(FoodCache.getInstance().getFoods().get(0).details.introduction.length() > 0);
    }

    @Test
    public void cachesLoadWhatTheTablesHold() {
        // The assertions below read list index 2 for the row with food_id 2, so the loaded list
        // must keep that order.
        DatabaseHelper.getDatabase().execSQL("UPDATE food SET is_selected=1, finished=3, alarm_time='07:15' WHERE food_id=2");
        FoodCache cache = FoodCache.getInstance();
        cache.loadFoods();
        assertEquals(1, cache.getFoods().get(2).selected);
        assertEquals(3f, cache.getFoods().get(2).finished, 0f);
        assertEquals("07:15", cache.getFoods().get(2).alarmTime);

        // the physical result saved when its table has no row yet
        DatabaseHelper.getDatabase().execSQL("DELETE FROM physical");
        // With the table emptied, savePhysical has no row to update and must insert one for the
        // record to appear.
        PhysicalCache.getInstance().savePhysical(0, "pinghe", "2024-01-01 08:00:00", 30, true);
        assertEquals("pinghe", PhysicalCache.getInstance().getRecords().get(0).name);
    }
}
