/*
 * Robolectric tests that drive the home screen through a simulated launch. home() marks the first
 * boot as done, logs in, runs the splash and advances the clock so MainActivity is started, and
 * each test then works it through grid clicks, menu items, dialogs and activity results. The step
 * tests add a step-counter sensor first and let home start HealthService. They then push raw
 * counter readings to the registered listeners and check the step label and the stored count.
 * State shared through singletons and static fields (SharedPrefs, the caches, MainActivity and
 * HealthService statics) carries across screens, so tests set it before building activities.
 */
package com.prisafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.prisafen.health.Login.LoginActivity;
import com.prisafen.health.Login.SplashActivity;
import com.prisafen.health.PhysicalTest.PhysicalSelfTestActivity;
import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.Util.SharedPrefs;
import com.prisafen.health.Yoga.YogaVideoActivity;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.PhysicalCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.model.Item;
import com.prisafen.health.step.HealthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.ArrayList;

/** Issue 4: the home screen reached from the launcher, its routes, steps, the midnight jobs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** A logged-in start: splash, then the home screen it opens. */
    static MainActivity home() {
        // Sets the flags the splash reads before the splash is built. The two-second idle lets any
        // delayed step the splash posted run, so startNext can build the MainActivity it started.
        SharedPrefs.getInstance().putBoolean("First_Boot", false);
        TestSupport.loggedIn("13800000000");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return TestSupport.startNext(MainActivity.class);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SensorManager sensors() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Adds a step counter to the device; home must see it before it starts the service. */
    static void stepSensor() {
        // Must run before home() is built, because home records hasStepSensor at start-up and only
        // then asks for the step service.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
    }

    /** Creates the step service that home asked to start. */
    static HealthService startedService() {
        // getNextStartedService consumes the recorded intent, so call this once per service start.
        // The class check makes sure it was the step service that was started.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(HealthService.class.getName(), intent.getComponent().getClassName());
        // Builds the service from the very intent home sent, so its extras arrive, then delivers
        // one start command with flags 0 and start id 1.
        return Robolectric.buildService(HealthService.class, intent).create().startCommand(0, 1).get();
    }

    static void step(float counter) {
        Sensor counterSensor = sensors().getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Delivers one raw cumulative counter value to every listener registered on the step
        // counter, HealthService's included.
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(counterSensor, new float[]{counter}).build());
        // Idling runs any UI updates the service posted back to the main thread, so the step label
        // can be read right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Fires the scheduled alarm with this action or task name, as AlarmManager does at its time. */
    static void fireAlarm(String name) {
        // Alarms are matched either by intent action (the step broadcast) or by the TaskName extra
        // (scheduled tasks). Only the first match fires.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (name.equals(intent.getAction()) || name.equals(intent.getStringExtra("TaskName"))) {
                alarms.fireAlarm(alarm);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no alarm " + name);
    }

    /** A new process on the same day: the old listeners are gone, the app reloads the day, home starts the service. */
    private static MainActivity restart() {
        // Copies the listener list first, because unregistering while iterating the live list
        // would change it mid-loop.
        for (SensorEventListener l : new ArrayList<>(shadowOf(sensors()).getListeners())) sensors().unregisterListener(l);
        // Puts MainActivity.stepBaselineSet and the sports back to a fresh process's state,
        // reloaded from storage, before the new home reads them.
        MainActivity.stepBaselineSet = false;
        SportDao.getInstance().loadSports();
        MainActivity main = home();
        startedService();
        return main;
    }

    @Test
    public void gridCellsOpenTheirScreensAndResultsRefreshIt() {
        // The selected flags decide which cells the grid shows. Two foods, run, yoga, one rest
        // item and one health item, plus the fixed feedback cell, give seven cells in the order of
        // screens.
        FoodCache.getInstance().getFoods().get(0).selected = 1;   // water
        FoodCache.getInstance().getFoods().get(1).selected = 1;
        SportDao.getInstance().getSports().get(1).selected = 1;   // run
        SportDao.getInstance().getSports().get(2).selected = 1;   // yoga
        RestDao.getInstance().getRests().get(0).selected = 1;
        HealthCache.getInstance().getHealthItems().get(0).selected = 1;
        MainActivity main = home();
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        Class<?>[] screens = {StatisticalFoodActivity.class, CheckInFoodActivity.class, SportRunActivity.class,
                YogaVideoActivity.class, StatisticalRestActivity.class, StatisticalHealthActivity.class,
                FeedbackActivity.class};
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Every cell opens its screen with request code 1. The last cell is feedback and
            // carries no item, so its extras are not checked.
            grid.performItemClick(null, i, i);
            IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(1, started.requestCode);
            if (i < screens.length - 1) {
                Item item = (Item) grid.getAdapter().getItem(i);
                assertEquals(item.id, started.intent.getIntExtra("item_id", -1));
                assertEquals(item.category, started.intent.getStringExtra("class"));
            }
        }

        // back from a screen with "Back Data": home re-reads the added items
        RestDao.getInstance().getRests().get(0).selected = 0;
        // A result of code 1 with back set to "Back Data" makes home re-read the selected items.
        // With the rest item deselected, the grid drops from 7 cells to 6.
        shadowOf(main).receiveResult(new Intent(main, StatisticalRestActivity.class), 1,
                new Intent().putExtra("back", "Back Data"));
        assertEquals(screens.length - 1, grid.getAdapter().getCount());
    }

    @Test
    public void toolbarOpensCatalogueAndAccountWhoseLogoutLeadsToLogin() {
        MainActivity main = home();
        // The add item opens the catalogue; the account item opens AccountActivity.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.main_add));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ItemFormatActivity.class.getName(), started.intent.getComponent().getClassName());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.main_account));
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AccountActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 2 with back set to "quit" must start LoginActivity and finish home.
        shadowOf(main).receiveResult(started.intent, 2, new Intent().putExtra("back", "quit"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void physicalTestPromptShowsUntilTheTestIsDone() {
        MainActivity main = home();
        // With no physical test saved, home shows the prompt at once; its OK button closes it and
        // opens the self test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(PhysicalSelfTestActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Clears the recorded dialogs, so a null latest dialog after the second home() proves that
        // a saved record for today suppresses the prompt.
        ShadowDialog.reset();
        PhysicalCache.getInstance().savePhysical(0, "pinghe", AlarmScheduler.getNowTime(), 30, true);
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void staleSessionShowsLoginExpiredAndOpensLogin() {
        SharedPrefs.getInstance().putBoolean("First_Boot", false);
        TestSupport.loggedIn("13800000004");
        // The stub server now holds another session for this number, so the one stored by loggedIn
        // no longer matches.
        TestSupport.server().session("13800000004", "123456");   // signed in elsewhere since
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = TestSupport.startNext(MainActivity.class);
        String expired = main.getString(R.string.main_login_expired);
        // The session check finishes in the background, so the test idles until the dialog
        // carrying the expired message appears.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && expired.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString()));
        // LoginActivity is looked up in the application's record of started activities, not in
        // main's.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btOk).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stepsFromTheSensorReachHomeAndSurviveAServiceRestart() {
        stepSensor();
        MainActivity main = home();
        assertTrue(main.hasStepSensor);
        startedService();
        // Trace: 5000 is the base and counts as 1 step, then 5010 adds 10, giving 11. That total
        // is also stored under "Step".
        step(5000);   // the first reading is the base, counted as one step
        step(5010);
        assertEquals("11步", text(main, R.id.main_step_text));
        assertEquals(11, SharedPrefs.getInstance().getLong("Step"));

        // the process died; the keep-alive service restarts the step service without the home screen
        HealthService.stepCount = 0;
        MainActivity.instance = null;
        // A second service is created without an intent. The first service's listener is still
        // registered, hence two listeners. The new service recovers 11 with no home screen
        // present.
        Robolectric.buildService(HealthService.class).create();
        assertEquals(2, shadowOf(sensors()).getListeners().size());
        assertEquals(11, HealthService.stepCount);
        MainActivity.instance = main;

        // two app restarts that day: home shows the day's steps at once, and the step alarm (today
        // 00:00:01) fires at once, taking a new base that keeps them
        for (int walked = 11; walked <= 21; walked += 10) {
            // Trace: walked 11 gives readings 5010 then 5020, so 11 + 10 = 21. Walked 21 gives
            // 5020 then 5030, so 31. Because the readings continue from the old counter, the
            // rebase keeps the day's total.
            main = restart();
            assertEquals(walked + "步", text(main, R.id.main_step_text));
            fireAlarm("com.prisafen.health.step");
            step(4999 + walked);
            step(5009 + walked);
            assertEquals(walked + 10 + "步", text(main, R.id.main_step_text));
        }
        main.findViewById(R.id.main_step_layout).performClick();
        // The walk statistics screen, opened from the step panel, sums the same 31 steps.
        WalkStatisticalActivity walk = TestSupport.startNext(WalkStatisticalActivity.class);
        assertEquals("31步", ((TextView) walk.findViewById(R.id.sum_step_text)).getText().toString());
    }

    @Test
    public void destroyedStepServiceLetsGoOfSensorAndWakeLock() {
        stepSensor();
        ServiceController<HealthService> service = Robolectric.buildService(HealthService.class).create();
        // Creating the service alone takes a wake lock; destroying it must release the lock and
        // unregister from the sensor.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        service.destroy();
        assertTrue(shadowOf(sensors()).getListeners().isEmpty());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void midnightAlarmKeepsYesterdayResetsTodayAndRebasesSteps() {
        stepSensor();
        // An old last-update day makes the midnight task treat the current data as belonging to
        // 2000-01-01.
        SharedPrefs.getInstance().putString("LastCacheUpdateDay", "2000-01-01");
        MainActivity main = home();
        startedService();
        Item water = FoodCache.getInstance().getFoods().get(0);
        water.finished = 3;
        step(7000);
        // 7000 is the base, counted as 1 step, and 7119 adds 119, so the total is 120.
        step(7119);
        assertEquals("120步", text(main, R.id.main_step_text));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm update = null;
        int steps = 0;
        // Scans every armed alarm: there must be exactly one step broadcast alarm, with no
        // duplicate, plus the UpdateTemplateData task.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("UpdateTemplateData".equals(intent.getStringExtra("TaskName"))) update = alarm;
            if ("com.prisafen.health.step".equals(intent.getAction())) steps++;
        }
        assertEquals(1, steps);
        assertNotNull(update);
        alarms.fireAlarm(update);
        shadowOf(Looper.getMainLooper()).idle();

        // After the task, the day moves to today, water's finished count resets to 0, and
        // yesterday's 3 cups and 120 steps are kept as records dated 2000-01-01.
        assertEquals(AlarmScheduler.getToday(), SharedPrefs.getInstance().getString("LastCacheUpdateDay"));
        assertEquals(0, water.finished, 0);
        assertEquals(3, FoodCache.getInstance().getFoodRecords(0, "2000-01-01", "2000-01-02").get(0).value, 0);
        assertEquals(120, SportDao.getInstance().querySportRecords(0, "2000-01-01", "2000-01-02").get(0).value, 0);
        assertEquals("0步", text(main, R.id.main_step_text));

        // a second later the step broadcast makes the service take a new base from the next reading
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the one-second idle, HealthService.refreshRequested is set.
        assertTrue(HealthService.refreshRequested);
        // The next reading, 7150, only becomes the new base, so home still shows 0 steps.
        step(7150);
        assertEquals("0步", text(main, R.id.main_step_text));
        // walkTempData row hour_id 0 holds the raw counter 7150.
        Cursor c = DatabaseHelper.getDatabase().rawQuery("select value from walkTempData where hour_id=0", null);
        assertTrue(c.moveToFirst());
        assertEquals(7150, c.getInt(0));
        c.close();
    }
}
