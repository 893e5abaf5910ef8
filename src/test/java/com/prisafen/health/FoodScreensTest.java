/*
 * Tests the food screens against the app's SQLite database and the test server: the water cup
 * count and its week chart, reminder settings and alarms, daily check-in with month paging,
 * recommended foods and the mall. Before each test the user is logged in, and the test waits until
 * the preload has filled ChartBuilder.foodStore. Each screen is then reached from home by tapHome,
 * which marks the item as selected and clicks its grid cell. Records are written directly through
 * FoodCache or SportDao before a screen opens, and results are read back from public screen
 * fields, the cache, raw SQL on foodrecord or the server's records. back checks that a screen
 * closes with result code 1.
 */
package com.prisafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.prisafen.health.Recommend.MallShowActivity;
import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.PhysicalCache;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.chart.ChartBuilder;
import com.prisafen.health.model.FoodItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Water, its reminder times, food check-in, recommended foods and the mall (issue 6). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoodScreensTest {
    /**
     * Holds the FoodCache singleton, fetched again for every test once the preload is done.
     */
    FoodCache foods;

    @Before
    public void start() {
        TestSupport.loggedIn("13800000000");
        // PreloadThread runs ChartBuilder.init at app start (Splash waits 1 s before home)
        TestSupport.idleUntil(() -> ChartBuilder.foodStore != null);
        foods = FoodCache.getInstance();
    }

    /** Home, then a tap on the grid cell of the food item. */
    void tapHome(FoodItem food) {
        // Only items marked as selected appear on the home grid, so the flag is set before home is
        // built.
        food.selected = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Clearing the started activities makes sure startNext picks up the screen opened by the
        // tap, not one started while home was built.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Grid items are matched by identity against the cached FoodItem, and the last cell is
        // never compared.
        for (int i = 0; i < main.gridAdapter.getCount() - 1; i++) {
            if (main.gridAdapter.getItem(i) == food) main.gridView.performItemClick(null, i, i);
        }
    }

    static void back(android.app.Activity screen) {
        // A full key press, down and then up, is sent so that the screen's back handling runs.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Every screen checked through back must close with result code 1.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    static boolean reported(String function) {
        // The records list is locked for the whole loop, so a writer that locks the same list
        // cannot change it during the loop.
        synchronized (TestSupport.server().records) {
            for (Map<String, String> record : TestSupport.server().records) {
                if (function.equals(record.get("fuction_id"))) return true;
            }
        }
        return false;
    }

    static int submitted() {
        try (Cursor c = HealthApplication.database.rawQuery("select isSubmit from foodrecord where food_id = 0", null)) {
            // Returns the isSubmit value of the food_id 0 row, or -1 when no such row exists yet.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    static float today(BarData data) {
        for (BarEntry e : data.getDataSets().get(0).getYVals()) {
            // Today's bar is at x index (getTodayWeekIndex() + 6) % 7; for example, week index 0
            // gives x 6 and week index 3 gives x 2.
            if (e.getXIndex() == (ChartBuilder.getTodayWeekIndex() + 6) % 7) return e.getVal();
        }
        throw new AssertionError("no bar today");
    }

    @Test
    public void waterCupsCountSaveAndRedrawTheWeek() throws Exception {
        // Yesterday's six cups are archived first, so today's count starts from zero and the chart
        // has a past day.
        foods.getFoods().get(0).finished = 6;
        foods.saveRecords(ChartBuilder.getDateDaysAgo(1));
        tapHome(foods.getFoods().get(0));
        StatisticalFoodActivity water = TestSupport.startNext(StatisticalFoodActivity.class);
        assertTrue(((TextView) water.findViewById(R.id.statistical_tv_advantage)).getText().toString().startsWith("足量饮水"));
        water.findViewById(R.id.statistical_btn_increase).performClick();
        water.findViewById(R.id.statistical_btn_increase).performClick();
        water.findViewById(R.id.statistical_btn_increase).performClick();
        // Three increases and one decrease leave 2, and the same value must appear in both text
        // views, the cache and today's bar.
        water.findViewById(R.id.statistical_btn_decrease).performClick();
        assertEquals("2", water.countView.getText().toString());
        assertEquals("2", water.finishWaterView.getText().toString());
        assertEquals(2f, foods.getFinished(0), 0f);
        assertEquals(2f, today(water.barData), 0f);
        // The week chart always has seven x labels, whatever number of days hold data.
        assertEquals(7, water.barData.getXVals().size());
        TestSupport.screenshot(water, "water_week_chart");

        water.findViewById(R.id.shart_layout).performClick();
        assertTrue(water.sharePopup.isShowing());
        water.sharePopup.dismiss();
        back(water);
    }

    @Test
    public void cupsStopAtZeroAndPassTheTarget() {
        tapHome(foods.getFoods().get(0));
        StatisticalFoodActivity water = TestSupport.startNext(StatisticalFoodActivity.class);
        // Decreasing at zero keeps the count at 0; it does not go negative.
        water.findViewById(R.id.statistical_btn_decrease).performClick();
        assertEquals("0", water.countView.getText().toString());
        assertEquals(0f, foods.getFinished(0), 0f);
        water.currentItem.finished = 8;
        foods.saveFood(water.currentItem);
        // Starting from 8 saved cups, one more tap gives 9, so the count keeps rising past that
        // point.
        water.findViewById(R.id.statistical_btn_increase).performClick();
        assertEquals(9f, foods.getFinished(0), 0f);
    }

    @Test
    public void weekChartsShowStoredDaysAndLeaveGaps() throws Exception {
        // the day change archives a day's cups with its date; days 1 and 3 ago have none
        FoodItem water = foods.getFoods().get(0);
        water.finished = 5;
        foods.saveRecords(ChartBuilder.getDateDaysAgo(2));
        water.finished = 3;
        foods.saveRecords(ChartBuilder.getDateDaysAgo(4));
        water.finished = 2;
        foods.saveFood(water);
        String day = ChartBuilder.getDateDaysAgo(2);
        SportDao.getInstance().addSportRecord(1, 4.5f, day + " 18:00:00", day + " 18:30:00", "");
        // as on a Sunday, so that the whole week is built: today is x 6, n days ago x 6 - n
        Field dayCount = ChartBuilder.class.getDeclaredField("dayCount");
        dayCount.setAccessible(true);
        // Setting the private static dayCount to 7 through reflection makes the whole week get
        // built, whatever day the test runs on.
        dayCount.setInt(null, 7);

        List<BarEntry> bars = ChartBuilder.buildChartData(null, 0, "food", 0, new int[1]).getDataSets().get(0).getYVals();
        // Only days with data get a bar, and they come newest first: today at x 6 with 2 cups, two
        // days ago at x 4 with 5 cups, four days ago at x 2.
        assertEquals(3, bars.size());
        assertEquals(6, bars.get(0).getXIndex());
        assertEquals(2f, bars.get(0).getVal(), 0f);
        assertEquals(4, bars.get(1).getXIndex());
        assertEquals(5f, bars.get(1).getVal(), 0f);
        assertEquals(2, bars.get(2).getXIndex());
        List<BarEntry> sport = ChartBuilder.buildChartData(null, 0, "sport", 1, new int[1]).getDataSets().get(0).getYVals();
        assertEquals(1, sport.size());
        // The single sport record, two days ago, lands at x 6 - 2 = 4, the same as the water bar
        // for that day.
        assertEquals(4, sport.get(0).getXIndex());
    }

    @Test
    public void waterTimesAreSavedOnBack() {
        FoodItem waterItem = foods.getFoods().get(0);
        waterItem.finished = 4;
        foods.saveRecords(ChartBuilder.getDateDaysAgo(1));
        // Clearing the server's records means reported only sees reports made after this point.
        TestSupport.server().records.clear();
        tapHome(waterItem);
        StatisticalFoodActivity water = TestSupport.startNext(StatisticalFoodActivity.class);
        shadowOf(water).clickMenuItem(R.id.toolbar_setting);
        WaterSetActivity set = TestSupport.startNext(WaterSetActivity.class);
        // The settings list starts with eight reminder times, and the first one is 07:00.
        assertEquals(8, set.timeListView.getAdapter().getCount());
        assertEquals("07:00", ((TextView) set.adapter.getView(0, null, set.timeListView)
                .findViewById(R.id.itemdetail_tv_alarmtime)).getText().toString());
        // The week3 checkbox maps to weekdays[2], which is checked below, while weekdays[1] must
        // stay 0.
        set.findViewById(R.id.itemdetail_checkbox_week3).performClick();
        ((TextView) set.findViewById(R.id.itemdetail_et_target)).setText("6");
        // the settings screen's feature report (1000 + id), once answered, marks the records as submitted
        TestSupport.idleUntil(() -> reported("1000") && submitted() == 1);
        assertTrue(reported("30"));
        back(set);
        // The cache is reloaded from the database so the checks prove that the values were saved
        // when back was pressed.
        foods.loadFoods();
        assertEquals(6f, foods.getFoods().get(0).target, 0f);
        assertEquals(1, foods.getFoods().get(0).weekdays[2]);
        assertEquals(0, foods.getFoods().get(0).weekdays[1]);
    }

    /** The 提醒 switch, tapped off: no cup rings, not after the next start either; tapped on again, they ring. */
    @Test
    public void tappedSwitchSilencesTheWaterReminders() {
        tapHome(foods.getFoods().get(0));
        StatisticalFoodActivity water = TestSupport.startNext(StatisticalFoodActivity.class);
        shadowOf(water).clickMenuItem(R.id.toolbar_setting);
        WaterSetActivity set = TestSupport.startNext(WaterSetActivity.class);
        assertTrue(set.alarmSwitch.isChecked());
        // A touch sequence is used instead of performClick so the switch changes the same way a
        // finger would change it.
        tap(set.alarmSwitch);
        assertFalse(set.alarmSwitch.isChecked());
        back(set);
        // Scheduling the alarms again after back shows that the switched-off reminders are still
        // off from stored settings.
        AlarmScheduler.scheduleItemAlarms();
        assertNull(ItemSettingsTest.alarm("water_0"));

        // The water screen is still open, so its settings menu can open a new WaterSetActivity.
        shadowOf(water).clickMenuItem(R.id.toolbar_setting);
        set = TestSupport.startNext(WaterSetActivity.class);
        tap(set.alarmSwitch);
        assertTrue(set.alarmSwitch.isChecked());
        // Switching back on makes the first water alarm ring, with the title of the first cup.
        assertEquals("第1杯水", ((TextView) ItemSettingsTest.ring("water_0").findViewById(R.id.alarm_title)).getText().toString());
    }

    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The up event comes 10 ms after the down event at the same point, which counts as a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkInMarksTodayAndPagesMonths() throws Exception {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        FoodItem grain = foods.getFoods().get(1);
        grain.finished = 1;
        // The record is written under the 15th of last month, in year-month-15 form.
        foods.saveRecords(String.format("%tY-%<tm-15", lastMonth));
        tapHome(grain);
        CheckInFoodActivity checkIn = TestSupport.startNext(CheckInFoodActivity.class);
        // The day is two-digit text, such as "05", matching the form used in checkInList.
        String day = String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertFalse(checkIn.checkInList.contains(day));

        checkIn.findViewById(R.id.checkin_btn_today).performClick();
        assertTrue(checkIn.checkInList.contains(day));
        assertEquals(1f, foods.getFinished(1), 0f);
        // Once today is checked in, its button is disabled.
        assertFalse(checkIn.findViewById(R.id.checkin_btn_today).isEnabled());
        TestSupport.screenshot(checkIn, "food_check_in");

        checkIn.findViewById(R.id.previous).performClick();
        // The screen's month field counts from 1, while Calendar.MONTH counts from 0, hence the +
        // 1.
        assertEquals(lastMonth.get(Calendar.MONTH) + 1, checkIn.month);
        // Last month shows only the day 15 stored above.
        assertEquals(List.of("15"), checkIn.checkInList);
        // December -> January of the next year and back
        checkIn.calendar.set(2025, Calendar.DECEMBER, 1);
        checkIn.findViewById(R.id.next).performClick();
        assertEquals(2026, checkIn.year);
        assertEquals(1, checkIn.month);
        checkIn.findViewById(R.id.previous).performClick();
        assertEquals(2025, checkIn.year);
        assertEquals(12, checkIn.month);

        checkIn.findViewById(R.id.shart_layout).performClick();
        assertTrue(checkIn.sharePopup.isShowing());
        checkIn.sharePopup.dismiss();
        back(checkIn);
    }

    @Test
    public void recommendedFoodsOpenTheMallWhichAnswersUnpaid() {
        // 阳虚质 (10) -> slot 1: the grains 红豆, 糙米, 芝麻, 高粱, 糯米
        PhysicalCache.getInstance().savePhysical(0, "阳虚质", ChartBuilder.getTodayDate(), 10, false);
        tapHome(foods.getFoods().get(1));
        CheckInFoodActivity checkIn = TestSupport.startNext(CheckInFoodActivity.class);
        ListView list = checkIn.findViewById(R.id.checkin_recommend_list);
        // Five recommended foods plus a footer row give six rows.
        assertEquals(6, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.buy_in_mall).performClick();
        MallShowActivity mall = TestSupport.startNext(MallShowActivity.class);
        assertEquals("糙米", mall.getIntent().getStringExtra("class"));
        ListView products = mall.findViewById(R.id.mall_list_view);
        assertEquals(1, products.getAdapter().getCount());

        // Clearing the log makes sure get(0) is the entry written by this click.
        ShadowLog.clear();
        products.getAdapter().getView(0, null, products).findViewById(R.id.fast_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("ItemService").get(0).msg.contains("item 100008 (type 2): not paid"));
        // An unpaid item opens no further screen.
        assertNull(shadowOf(mall).getNextStartedActivity());

        // the footer row opens the mall of the first food
        list.performItemClick(null, 5, 5);
        Intent footer = shadowOf(checkIn).getNextStartedActivity();
        // The footer's intent carries item_id 5.
        assertEquals(5, footer.getIntExtra("item_id", -1));
        // back runs on the mall screen, which must close with result code 1.
        back(mall);
    }

    @Test
    public void mallFindsTheFoodByIdPastTheMissingOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallShowActivity.class)
                .putExtra("class", "带鱼").putExtra("item_id", 94);
        MallShowActivity mall = Robolectric.buildActivity(MallShowActivity.class, intent).setup().get();
        ListView products = mall.findViewById(R.id.mall_list_view);
        // The first product listed has an introduction equal to the class passed in the intent.
        assertEquals("带鱼", ((Map<?, ?>) products.getAdapter().getItem(0)).get("introduction"));
    }
}
