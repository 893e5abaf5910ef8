/*
 * Robolectric tests feed simulated GPS fixes to SportRunActivity and check distance, calories,
 * accuracy filtering, pause handling and spoken kilometre marks. They also check the saved record,
 * the month list and the review screen. Setup grants fine location and enables the GPS provider,
 * so the activity can subscribe when it is built. Each fix lies due north of a fixed start, and
 * the clock is moved 3 s forward before each one, so fixes arrive in time order. The flinging
 * helper switches between running and paused; runState 1 means running and 2 means paused.
 */
package com.prisafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.tts.client.SpeechSynthesizer;
import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.model.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Running (issue 8): a run fed with GPS fixes, its record, the month list and the review. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SportRunTest {
    /**
     * METRES_PER_DEGREE is the length of one degree of latitude on a sphere of mean Earth radius,
     * 6371 km × π / 180. For example, 300 m north adds 300 / 111195 ≈ 0.0027 degrees to LAT.
     */
    private static final double LAT = 31.22, LNG = 121.48, METRES_PER_DEGREE = 111195.0;
    private LocationManager locationManager;

    @Before
    public void gpsOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** One GPS fix `north` metres north of the start, 3 s after the previous one. */
    private void fix(double north, float accuracy) {
        // idleFor moves the main looper's clock forward 3 s and runs any work due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT + north / METRES_PER_DEGREE);
        location.setLongitude(LNG);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime are set, so the fix reads as current.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A horizontal fling over the run screen's slider. */
    private static void fling(SportRunActivity run) {
        int[] at = new int[2];
        run.viewFlipper.getLocationInWindow(at);
        // The gesture runs across the vertical middle of the flipper, in window coordinates, as
        // dispatchTouchEvent expects.
        int y = at[1] + run.viewFlipper.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        run.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        run.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, y, 0));
        // The finger moves 250 px leftward in 40 ms, which counts as a horizontal fling.
        run.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SportRunActivity startRun() {
        return Robolectric.buildActivity(SportRunActivity.class).setup().get();
    }

    @Test
    public void runFromHomeEndsInHistoryAndReview() throws Exception {
        TestSupport.loggedIn("13800138000");
        SportDao.getInstance().getSports().get(1).selected = 1; // 跑步 added to the home grid
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int cell = 0;
        while (!"run".equals(((Item) main.gridAdapter.getItem(cell)).name)) cell++;
        main.gridView.performItemClick(null, cell, cell);
        SportRunActivity run = TestSupport.startNext(SportRunActivity.class);

        fix(0, 10);
        fix(300, 10);
        fix(600, 10);
        // The fixes at 0 → 300 → 600 m make two 300 m segments, which adds up to 600 m.
        assertEquals(600, run.totalDistance, 5); // the first two segments count too
        assertEquals("0.60", run.totalDistView.getText().toString());
        assertEquals("40.40", run.curCaloriesView.getText().toString());
        assertEquals(LAT, run.aMap.getCameraPosition().target.latitude, 0.01); // fitted to the route
        fling(run);
        assertEquals(2, run.runState);
        // startTime is in seconds: two 2-minute gaps between fixes make 240 s.
        run.startTime -= 240; // as if the fixes had come two minutes apart
        run.findViewById(R.id.run_btn_complete).performClick();
        assertTrue(run.isFinishing());

        // This reads sport 1's records from the start of the month until now.
        List<SportDao.SportRecord> records = HealthApplication.sportDao.querySportRecords(1,
                AlarmScheduler.getMonthStart(), AlarmScheduler.getNowTime());
        assertEquals(1, records.size());
        assertEquals(0.6, records.get(0).value, 0.01);
        // The record points to a route file that must exist on disk for the review to load.
        assertTrue(new File(records.get(0).filePath).isFile());

        StatisticalRunActivity history = TestSupport.startNext(StatisticalRunActivity.class);
        assertEquals("0.60公里", history.totalView.getText().toString());
        // Running the looper lets the RecyclerView lay out its rows, so child 0 exists.
        shadowOf(Looper.getMainLooper()).idle();
        history.recyclerView.getChildAt(0).performClick();

        RunHistoryReviewActivity review = TestSupport.startNext(RunHistoryReviewActivity.class);
        assertEquals("0.60", review.distanceText.getText().toString());
        assertEquals("40.4卡", review.calorieText.getText().toString());
        // 0.6 km in about 240 s gives 0.6 / (240 / 3600) = 9 km/h. The seconds spent idling in
        // fix() stay within the 0.5 tolerance.
        assertEquals(9.0, Double.parseDouble(review.speedText.getText().toString()), 0.5); // km/h
        TestSupport.screenshot(review, "run_review");
    }

    @Test
    public void reviewWithoutFileCloses() {
        // It is built with no extras, so there is no route file, and the screen finishes at once.
        RunHistoryReviewActivity review = Robolectric.buildActivity(RunHistoryReviewActivity.class).setup().get();
        assertTrue(review.isFinishing());
    }

    @Test
    public void coarseFixesAreDropped() {
        SportRunActivity run = startRun();
        fix(0, 100); // too coarse for a start point
        // awaitingStart stays true until a fix is accurate enough to be the start point.
        assertTrue(run.awaitingStart);
        fix(0, 10);
        assertFalse(run.awaitingStart);
    }

    @Test
    public void withNetworkFixesAcceptedOnlyCoarseOnesAreDropped() {
        // This is a static flag, so the finally block resets it and other tests keep the default.
        SportRunActivity.acceptNetworkLocation = true;
        try {
            SportRunActivity run = startRun();
            fix(0, 10);
            fix(300, 10);
            fix(600, 100); // coarser than 60 m
            // Only the first 300 m segment counts; the 100 m-accuracy fix at 600 is dropped.
            assertEquals(300, run.totalDistance, 3);
        } finally {
            SportRunActivity.acceptNetworkLocation = false;
        }
    }

    @Test
    public void pausedFixesAndTimeAreLeftOut() {
        SportRunActivity run = startRun();
        fix(0, 10);
        fling(run);
        fix(300, 10); // paused: not recorded
        assertEquals(0, run.totalDistance, 0.1);
        // Both times are in seconds. 900 s since start minus 600 s paused leaves 300 s, shown as
        // 00:05:00.
        run.startTime -= 900; // started 15 minutes ago,
        run.pauseStart -= 600; // of which 10 paused
        run.findViewById(R.id.run_btn_continue).performClick();
        assertEquals(1, run.runState);
        fix(300, 10);
        assertEquals(300, run.totalDistance, 3);
        String[] hms = run.curTimeView.getText().toString().split(":");
        // The time text is H:MM:SS, so it is turned into seconds here.
        int seconds = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
        assertEquals(300, seconds, 2);
    }

    @Test
    public void eachKilometreIsAnnouncedOnce() {
        SportRunActivity run = startRun();
        fix(0, 10);
        // Passing 1 km at 1050 m triggers the first mark. The fix at 1080 adds nothing new, and
        // 2050 passes 2 km.
        fix(1050, 10);
        fix(1080, 10);
        fix(1500, 10);
        fix(2050, 10);
        List<String> spoken = SpeechSynthesizer.getInstance().getSpokenTexts();
        // Each kilometre gives three texts: the kilometre mark, the pace of the last kilometre and
        // one more. So the 2 km mark is at index 3 and there are six texts in all.
        assertEquals(6, spoken.size());
        assertEquals("您已经跑了1公里", spoken.get(0));
        assertTrue(spoken.get(1).startsWith("最近一公里耗时"));
        assertEquals("您已经跑了2公里", spoken.get(3));
    }
}
