/*
 * Opens the rest, health-value and walk statistics screens from the home grid or step panel. It
 * then checks the records they save, the chart data they build, their share popup, settings gear
 * and back result, and the usage report each sends to AppServer. Every test logs in first and
 * waits for ChartBuilder's stores, which the charts read. The last tests call ChartHelper and
 * ChartBuilder directly to check how days, hours and h:mm rest times map to x positions and
 * values.
 */
package com.prisafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.prisafen.health.Util.SharedPrefs;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.chart.ChartBuilder;
import com.prisafen.health.chart.ChartHelper;
import com.prisafen.health.model.Item;

import server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** Rest, health-value and walk statistics screens (issue 7). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsScreensTest {
    static final String USER = "13800000007";
    MainActivity main;
    /**
     * TestSupport.server() starts AppServer only once, so every test instance shares the one
     * server and its records list.
     */
    AppServer server = TestSupport.server();

    @Before
    public void start() {
        TestSupport.loggedIn(USER);
        // PreloadThread runs ChartBuilder.init at app start
        TestSupport.idleUntil(() -> ChartBuilder.restStore != null);
    }

    /** The screen's usage report reached the server. */
    void reported(int functionId) {
        // Polls until AppServer holds a report from this user whose fuction_id matches; the report
        // arrives in the background, so a single check could come too early.
        TestSupport.idleUntil(() -> server.records.stream()
                .anyMatch(r -> r.get("user").equals(USER) && r.get("fuction_id").equals("" + functionId)));
    }

    /** Home with the given items added to the grid. */
    void openHome(Item... added) {
        // Marking items selected before MainActivity is built puts them in its grid. Clearing the
        // started activities afterwards leaves only those started by later taps for startNext.
        for (Item item : added) item.selected = 1;
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    void tapGrid(Item item) {
        // Compares by identity, so the Item must be the same instance the cache holds; the loop
        // stops before the adapter's last position.
        for (int i = 0; i < main.gridAdapter.getCount() - 1; i++) {
            if (main.gridAdapter.getItem(i) == item) main.gridView.performItemClick(null, i, i);
        }
    }

    static List<? extends Entry> entries(ChartData<?> data) {
        return data.getDataSets().get(0).getYVals();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The share row opens the popup; the gear opens item detail of the screen's item. */
    static void shareAndGear(Activity screen, PopupWindow share, String itemClass, int itemId) {
        screen.findViewById(R.id.shart_layout).performClick();
        assertTrue(share.isShowing());
        share.dismiss();
        // The gear is clicked as a toolbar menu item; the -1 default makes a missing item_id extra
        // fail the check.
        shadowOf(screen).clickMenuItem(R.id.toolbar_setting);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(itemClass, detail.getStringExtra("class"));
        assertEquals(itemId, detail.getIntExtra("item_id", -1));
    }

    /** The back key hands result 1 to home. */
    static void back(Activity screen) {
        // Both the down and the up events are sent, and the looper is idled, before the result
        // code and finishing state are read.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(1, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void restScreenAddsPickedTimeAndRedraws() throws Exception {
        Item wakeup = RestDao.getInstance().getRests().get(0);
        openHome(wakeup);
        tapGrid(wakeup);
        StatisticalRestActivity rest = TestSupport.startNext(StatisticalRestActivity.class);
        reported(70);
        // A new database has no rest records, so the chart starts with no points.
        assertEquals(0, entries(rest.chartData).size());

        rest.findViewById(R.id.add_by_self).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 7:05 and confirming must save a record at that time of today and redraw the
        // chart.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        String today = rest.getTodayDate();
        assertEquals(today + " 07:05:00", RestDao.getInstance()
                .queryRecords(0, today + " 00:00:00", today + " 23:59:59").get(0).doneTime);
        Entry point = entries(rest.chartData).get(0);
        // The line chart stores the time as h.mm, so 7:05 becomes 7.05, over seven x values, and
        // its formatter turns the value back into 7:05.
        assertEquals(7.05f, point.getVal(), 1e-4);
        assertEquals(7, rest.chartData.getXVals().size());
        assertEquals("7:05", rest.chartData.getDataSets().get(0).getValueFormatter()
                .getFormattedValue(point.getVal(), point, 0, null));
        TestSupport.screenshot(rest, "rest_chart");
        shareAndGear(rest, rest.sharePopup, "rest", 0);
        back(rest);
    }

    @Test
    public void healthScreenSavesTodaysValueAndPagesMonths() throws Exception {
        Item heartRate = HealthCache.getInstance().getHealthItems().get(2);
        openHome(heartRate);
        tapGrid(heartRate);
        StatisticalHealthActivity health = TestSupport.startNext(StatisticalHealthActivity.class);
        reported(82);
        // The edit box starts at 50.0 for this item before anything is saved.
        assertEquals("50.0", health.currentValueEdit.getText().toString());

        health.currentValueEdit.setText("72");
        health.findViewById(R.id.statisticalhealth_btn_ok).performClick();
        String today = health.getTodayDate();
        assertEquals(72f, HealthCache.getInstance()
                .getRecords(2, today + " 20:00:00", today + " 20:00:00").get(0).value, 0f);
        assertEquals("72.0次/分", health.maxTextView.getText().toString());
        assertEquals("22.0次/分", health.goalTextView.getText().toString());
        int day = Integer.parseInt(today.substring(8));
        // The month chart puts a day at index day - 1, so the 15th lands at 14.
        assertEquals(day - 1, entries(health.chartData).get(0).getXIndex());
        TestSupport.screenshot(health, "health_chart");

        int month = health.calendar.get(Calendar.MONTH);
        health.findViewById(R.id.previous).performClick();
        // (month + 11) % 12 is the previous month with wrapping: January (0) gives December (11).
        // That month has no points, while the goal text stays the same.
        assertEquals((month + 11) % 12, health.calendar.get(Calendar.MONTH));
        assertEquals(0, entries(health.chartData).size());
        assertEquals("22.0次/分", health.goalTextView.getText().toString());
        health.findViewById(R.id.next).performClick();
        assertEquals(month, health.calendar.get(Calendar.MONTH));
        // Paging back to this month shows the one value saved above.
        assertEquals(1, entries(health.chartData).size());
        assertEquals("22.0次/分", health.goalTextView.getText().toString());
        shareAndGear(health, health.sharePopup, "health", 2);
        back(health);
    }

    @Test
    public void healthUnitsByItemAndPagingAcrossTheYear() {
        String[] units = {"kg", "cm", "次/分", "kpa", "mmol/L"};
        StatisticalHealthActivity health = null;
        for (int id = 0; id < units.length; id++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticalHealthActivity.class)
                    .putExtra("class", "health").putExtra("item_id", id);
            // Each item id gets its own activity; the loop leaves the last one, with unit mmol/L,
            // for the paging checks.
            health = Robolectric.buildActivity(StatisticalHealthActivity.class, intent).setup().get();
            assertEquals(units[id], ((TextView) health.findViewById(R.id.unit_health)).getText().toString());
            assertEquals("0.0" + units[id], health.lowTextView.getText().toString());
        }
        // From January, previous crosses into December of the year before, with 31 days; next
        // twice then reaches February, with 28 days in that year.
        health.calendar.set(2025, Calendar.JANUARY, 1);
        health.findViewById(R.id.previous).performClick();
        assertEquals(2024, health.calendar.get(Calendar.YEAR));
        assertEquals(31, health.chartData.getXVals().size());
        health.findViewById(R.id.next).performClick();
        health.findViewById(R.id.next).performClick();
        assertEquals(Calendar.FEBRUARY, health.calendar.get(Calendar.MONTH));
        assertEquals(28, health.chartData.getXVals().size());
    }

    @Test
    public void walkScreenShowsTodayAndTheMonthChart() throws Exception {
        SportDao sports = SportDao.getInstance();
        openHome();
        // The total is set after home is built and before the step panel is tapped, so the walk
        // screen reads 7550 as today's steps.
        sports.mWalkData.total = 7550;
        main.findViewById(R.id.main_step_layout).performClick();
        WalkStatisticalActivity walk = TestSupport.startNext(WalkStatisticalActivity.class);
        reported(60);
        assertEquals("7550步", ((TextView) walk.findViewById(R.id.sum_step_text)).getText().toString());
        assertEquals("383.27卡", ((TextView) walk.findViewById(R.id.avg_elapsed_calories_text)).getText().toString());
        assertEquals("75.50%", ((TextView) walk.findViewById(R.id.up_standard_text)).getText().toString());
        assertEquals("1000位", ((TextView) walk.findViewById(R.id.total_rank_text)).getText().toString());

        // the month tab sums the month's bars: only today has steps in a new database
        walk.findViewById(R.id.month_text).performClick();
        assertEquals("7550步", ((TextView) walk.findViewById(R.id.sum_step_text)).getText().toString());
        // the average divides by the period's days
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        // The month average is integer division by the month's day count, so a 30-day month gives
        // 7550 / 30 = 251; the week divides by 7, giving 1078.
        assertEquals(7550 / days + "步", ((TextView) walk.findViewById(R.id.avg_step_text)).getText().toString());
        walk.findViewById(R.id.week_text).performClick();
        assertEquals(7550 / 7 + "步", ((TextView) walk.findViewById(R.id.avg_step_text)).getText().toString());
        TestSupport.screenshot(walk, "walk_month_chart");
        shareAndGear(walk, walk.sharePopup, "sport", 0);
    }

    /** Steps on one day, the day change at midnight, steps the next day: the week counts both days. */
    @Test
    public void yesterdaysStepsCountInTheWalkWeekAndTheWeeklyReport() {
        HomeTest.stepSensor();
        // A last-update day of yesterday makes the alarm below close that day and archive its
        // steps.
        SharedPrefs.getInstance().putString("LastCacheUpdateDay", ChartBuilder.getDateDaysAgo(1));
        main = HomeTest.home();
        HomeTest.startedService();
        HomeTest.step(10000);
        HomeTest.step(13199);   // 3200 steps
        HomeTest.fireAlarm("UpdateTemplateData");   // the day change archives them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the step broadcast: a new base
        HomeTest.step(20000);
        HomeTest.step(25000);   // 5000 steps today
        // on a Monday yesterday belongs to last week
        String week = "本周已完成" + (ChartBuilder.getTodayWeekIndex() == 1 ? 5000 : 8200) + "步";

        main.findViewById(R.id.main_step_layout).performClick();
        WalkStatisticalActivity walk = TestSupport.startNext(WalkStatisticalActivity.class);
        walk.findViewById(R.id.week_text).performClick();
        assertEquals(week, "本周已完成" + ((TextView) walk.findViewById(R.id.sum_step_text)).getText());

        shadowOf(main).clickMenuItem(R.id.main_account);
        WeeklyReportActivity report = AccountAreaTest.open(TestSupport.startNext(AccountActivity.class),
                "健康周报", WeeklyReportActivity.class);
        ListView list = (ListView) report.findViewById(R.id.week_report_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The walk row is found by identity with the first sport item; if none matches, the
            // loop ends in the AssertionError below.
            if (list.getAdapter().getItem(i) == SportDao.getInstance().getSports().get(0)) {
                View row = list.getAdapter().getView(i, null, list);
                assertEquals(week, ((TextView) row.findViewById(R.id.item_introduction)).getText().toString());
                return;
            }
        }
        throw new AssertionError("no walk row");
    }

    @Test
    public void monthChartsLeaveMissingDaysEmpty() {
        HealthCache health = HealthCache.getInstance();
        health.saveRecord(0, 61.5f, "2024-02-03 20:00:00");
        health.saveRecord(0, 60f, "2024-02-29 20:00:00");
        Calendar feb = Calendar.getInstance();
        feb.set(2024, Calendar.FEBRUARY, 15);
        // That leap-year February has 29 days. Days with no value get no entry, so only the 3rd
        // and the 29th appear, at indexes 2 and 28.
        LineData line = ChartHelper.buildChartData("health", 0, feb, new int[1]);
        assertEquals(29, line.getXVals().size());
        List<? extends Entry> points = entries(line);
        assertEquals(2, points.size());
        assertEquals(2, points.get(0).getXIndex());
        assertEquals(28, points.get(1).getXIndex());

        // a stored day of walking, archived by the day change, comes back in the month's bars
        SportDao sports = SportDao.getInstance();
        sports.mWalkData.hourly[8] = 500;
        sports.mWalkData.hourly[9] = 1200;
        sports.mWalkData.total = 1700;
        // resetFinished archives the hourly counts and the 1700 total as that day's walk, and the
        // bar chart then shows them at the 7th, index 6.
        sports.resetFinished("2024-02-07");
        feb.set(2024, Calendar.FEBRUARY, 10);
        List<? extends Entry> bars = entries(ChartBuilder.buildChartData(feb, 2, "walk", 0, new int[1]));
        assertEquals(2, bars.size());
        assertEquals(6, bars.get(0).getXIndex());
        assertEquals(1700f, bars.get(0).getVal(), 0f);
        // The second bar sits at index 9, the calendar's day 10.
        assertEquals(9, bars.get(1).getXIndex());
        // a lifeType read from a bundle is a string of its own
        assertEquals(24, entries(ChartBuilder.buildChartData(null, 0, new String("walk"), 0, new int[1])).size());
    }

    @Test
    public void restTimesConvertWithTheirMinutes() {
        String today = ChartBuilder.getTodayDate();
        RestDao.getInstance().addOrUpdateRecord(2, 1f, today + " 07:05:00");
        List<? extends Entry> bars = entries(ChartBuilder.buildChartData(null, 0, "rest", 2, new int[1]));
        // The bar chart turns minutes into a fraction of an hour: 7 + 5/60 is about 7.08, and 7:30
        // gives 7.5, unlike the line chart's h.mm values.
        assertEquals(7.08f, bars.get(0).getVal(), 1e-4);
        RestDao.getInstance().addOrUpdateRecord(2, 1f, today + " 07:30:00");
        bars = entries(ChartBuilder.buildChartData(null, 0, "rest", 2, new int[1]));
        assertEquals(7.5f, bars.get(0).getVal(), 1e-4);

        // the rest line chart keeps its days in x order: yesterday (this week unless today is Monday) before today
        RestDao.getInstance().addOrUpdateRecord(1, 1f, ChartBuilder.getDateDaysAgo(1) + " 12:10:00");
        RestDao.getInstance().addOrUpdateRecord(1, 1f, today + " 12:30:00");
        List<? extends Entry> points = entries(ChartHelper.buildChartData("rest", 1, Calendar.getInstance(), new int[1]));
        for (int i = 1; i < points.size(); i++) assertTrue(points.get(i - 1).getXIndex() < points.get(i).getXIndex());
        // the rest line chart writes h.mm values back as h:mm
        LineData line = ChartHelper.buildChartData("rest", 2, Calendar.getInstance(), new int[1]);
        Entry at = new Entry(1.05f, 0);
        // The formatter turns 1.05 back into 1:05, matching the h.mm values the line chart stores.
        assertEquals("1:05", line.getDataSets().get(0).getValueFormatter().getFormattedValue(1.05f, at, 0, null));
    }
}
