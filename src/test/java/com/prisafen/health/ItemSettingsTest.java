/*
 * Robolectric tests of the item catalogue (ItemFormatActivity), the ItemDetailActivity it opens,
 * and the reminder alarms those items arm. catalogue() reaches the catalogue the way a user does,
 * through home's add menu. tapRow switches a tab, clicks a row and returns the start request, from
 * which tests build the detail screen, edit it and press back. The tests then check the database
 * row, the cache singletons and the armed alarms. alarm() finds an alarm by its AlarmName extra,
 * and ring() fires it and builds the AlarmActivity it started.
 */
package com.prisafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.chart.ChartBuilder;
import com.prisafen.health.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Issue 5: the item catalogue, item settings and the reminders they arm. */
@RunWith(RobolectricTestRunner.class)
public class ItemSettingsTest {
    /**
     * Checkbox ids ordered Monday first, matching the weekday columns that start at "monday" in
     * the rest table.
     */
    static final int[] WEEK = {R.id.itemdetail_checkbox_week1, R.id.itemdetail_checkbox_week2,
            R.id.itemdetail_checkbox_week3, R.id.itemdetail_checkbox_week4, R.id.itemdetail_checkbox_week5,
            R.id.itemdetail_checkbox_week6, R.id.itemdetail_checkbox_week7};
    /**
     * Maps a day number in which 2 gives index 0 and 1 gives index 6: (2-2+7)%7 = 0 and (1-2+7)%7
     * = 6. The +7 keeps the operand non-negative before %.
     */
    static final int TODAY = (AlarmScheduler.getDayOfWeek() - 2 + 7) % 7;

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The armed alarm with this AlarmName, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarm(String name) {
        // Returns the first match or null; tests rely on the null to prove an alarm was cancelled.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            if (name.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("AlarmName"))) return a;
        }
        return null;
    }

    /** Rings the alarm and builds the screen it opens. */
    static AlarmActivity ring(String name) {
        // Fails if the alarm is not armed, since alarm(name) would then be null.
        alarms().fireAlarm(alarm(name));
        return TestSupport.startNext(AlarmActivity.class);
    }

    /** The catalogue, opened from home's "add" menu. */
    static ItemFormatActivity catalogue() {
        MainActivity main = HomeTest.home();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.main_add));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Builds the catalogue from the exact intent home sent, so it starts as it would in the
        // app.
        return Robolectric.buildActivity(ItemFormatActivity.class, started.intent).setup().get();
    }

    /** Taps a tab and the row at pos; returns the detail screen request. */
    static IntentForResult tapRow(ItemFormatActivity format, int tab, RecyclerView list, int pos) {
        // The tab click is followed by an idle so the list binds its rows. Without it
        // findViewHolderForAdapterPosition can return null.
        format.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return shadowOf(format).getNextStartedActivityForResult();
    }

    @Test
    public void catalogueTabsOpenTheTappedItem() {
        ItemFormatActivity format = catalogue();
        // Each row lists a tab button, its list, the class extra it should send and a row
        // position. The test expects the item_id sent to equal that position.
        Object[][] tabs = {{R.id.ll_food, format.foodList, "food", 3}, {R.id.ll_sport, format.sportList, "sport", 5},
                {R.id.ll_rest, format.restList, "rest", 2}, {R.id.ll_health, format.healthList, "health", 4}};
        for (Object[] tab : tabs) {
            IntentForResult started = tapRow(format, (Integer) tab[0], (RecyclerView) tab[1], (Integer) tab[3]);
            assertEquals(ItemDetailActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(tab[2], started.intent.getStringExtra("class"));
            assertEquals(tab[3], started.intent.getIntExtra("item_id", -1));
            assertEquals(1, started.requestCode);
        }
        // The last tab tapped, health, is index 3.
        assertEquals(3, format.selectedTab);

        // started for the sport class it opens on the sport tab
        Intent sport = new Intent().putExtra("class", "sport");
        // A "sport" class extra opens the pager on page 1.
        format = Robolectric.buildActivity(ItemFormatActivity.class, sport).setup().get();
        assertEquals(1, ((android.support.v4.view.ViewPager) format.findViewById(R.id.vp_content)).getCurrentItem());
    }

    @Test
    public void detailEditsAreSavedOnBackArmTheReminderAndRefreshTheTab() {
        ItemFormatActivity format = catalogue();
        IntentForResult started = tapRow(format, R.id.ll_rest, format.restList, 0);   // wakeup
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, started.intent).setup().get();
        assertEquals("每天按时起床，起床后喝一杯温水。",
                ((TextView) detail.findViewById(R.id.itemdetail_tv_content)).getText().toString());

        TextView time = (TextView) detail.findViewById(R.id.itemdetail_tv_alarmtime);
        // The time label reacts to a raw down/up touch pair. Exactly one TimePickerDialog must
        // result, not two.
        time.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        time.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TimePickerDialog).count());
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7 and 5 come back zero-padded as "07:05".
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", time.getText().toString());
        detail.findViewById(R.id.itemdetail_switch_isalarm).performClick();
        detail.findViewById(WEEK[TODAY]).performClick();
        detail.findViewById(R.id.itemdetail_tv_select).performClick();
        assertEquals("删除", ((TextView) detail.findViewById(R.id.itemdetail_tv_select)).getText().toString());
        // Nothing is armed while the detail screen is open; saving and arming happen on back.
        assertNull(alarm("rest_wakeup"));

        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // Back returns result code 1 and writes the row. The weekday columns are read by offset
        // from "monday", so only today's column holds 1.
        assertEquals(1, shadowOf(detail).getResultCode());
        Cursor c = DatabaseHelper.getDatabase().rawQuery("select * from rest where rest_id=0", null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(c.getColumnIndex("is_selected")));
        assertEquals(1, c.getInt(c.getColumnIndex("is_alarm")));
        assertEquals("07:05", c.getString(c.getColumnIndex("alarm_time")));
        for (int i = 0; i < 7; i++) assertEquals(i == TODAY ? 1 : 0, c.getInt(c.getColumnIndex("monday") + i));
        c.close();
        ShadowAlarmManager.ScheduledAlarm armed = alarm("rest_wakeup");
        // Armed at the next 07:05, repeating every 86,400,000 ms, which is 24 hours.
        assertEquals(AlarmScheduler.parseTime(AlarmScheduler.nextOccurrence("07:05")), armed.triggerAtTime);
        assertEquals(86400000, armed.interval);

        // the catalogue re-binds the rest tab: the row now shows as added
        shadowOf(format).receiveResult(started.intent, 1, shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.add_item_success, shadowOf(((ImageView) format.restList
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemlist_tv_imageview))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void walkCannotBeRemovedAndKeepsItsNewTarget() {
        ItemFormatActivity format = catalogue();
        ItemDetailActivity walk = Robolectric.buildActivity(ItemDetailActivity.class,
                tapRow(format, R.id.ll_sport, format.sportList, 0).intent).setup().get();
        // Tapping select on walk (sport row 0) only shows a refusal dialog. Walk stays selected,
        // and the target typed before back, 12000, is saved.
        walk.findViewById(R.id.itemdetail_tv_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("非常抱歉，该项为系统默认选项，不能删除！",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((EditText) walk.findViewById(R.id.itemdetail_et_target)).setText("12000");
        walk.onBackPressed();
        assertEquals(1, SportDao.getInstance().getSports().get(0).selected);
        assertEquals(12000, SportDao.getInstance().getSports().get(0).target, 0);

        // a rest item has no target; a yoga video has no add button but its download row
        ItemDetailActivity rest = Robolectric.buildActivity(ItemDetailActivity.class,
                tapRow(format, R.id.ll_rest, format.restList, 1).intent).setup().get();
        // Rest row 1 hides the target section; sport row 3, a yoga video, hides the select button
        // and shows the download row.
        assertFalse(rest.findViewById(R.id.itemdetail_layout_target).isShown());
        ItemDetailActivity yoga = Robolectric.buildActivity(ItemDetailActivity.class,
                tapRow(format, R.id.ll_sport, format.sportList, 3).intent).setup().get();
        assertFalse(yoga.findViewById(R.id.itemdetail_tv_select).isShown());
        assertTrue(yoga.findViewById(R.id.itemdetail_layout_download).isShown());
    }

    /** A number field left empty keeps the old value; the screen does not crash. */
    @Test
    public void emptyNumberFieldsKeepTheOldValue() {
        TestSupport.loggedIn("13800000000");
        // Waits until the login has filled ChartBuilder.healthStore before the health screen is
        // built.
        TestSupport.idleUntil(() -> ChartBuilder.healthStore != null);
        StatisticalHealthActivity health = Robolectric.buildActivity(StatisticalHealthActivity.class,
                new Intent().putExtra("class", "health").putExtra("item_id", 0)).setup().get();
        float value = health.currentValue;
        health.currentValueEdit.setText("");
        // Confirming an empty field leaves currentValue at its previous value.
        health.findViewById(R.id.statisticalhealth_btn_ok).performClick();
        assertEquals(value, health.currentValue, 0f);

        WaterSetActivity water = Robolectric.buildActivity(WaterSetActivity.class,
                new Intent().putExtra("class", "food").putExtra("item_id", 0)).setup().get();
        float target = FoodCache.getInstance().getFoods().get(0).target;
        ((EditText) water.findViewById(R.id.itemdetail_et_target)).setText("");
        // An empty target on the water screen still returns result code 1 and keeps the cached
        // target unchanged.
        water.onBackPressed();
        assertEquals(1, shadowOf(water).getResultCode());
        assertEquals(target, FoodCache.getInstance().getFoods().get(0).target, 0f);
    }

    @Test
    public void remindersRingOnTheChosenDaysAndStopWhenSwitchedOff() {
        Item wakeup = RestDao.getInstance().getRests().get(0);
        // Configures the wake-up item on the singleton before home() is built, so home arms it
        // along with the water cups.
        wakeup.selected = 1;
        wakeup.isAlarm = 1;
        wakeup.weekdays[TODAY] = 1;
        HomeTest.home();   // arms the reminders of the added items and of the water cups

        AlarmActivity shown = ring("rest_wakeup");
        assertFalse(shown.isFinishing());
        assertEquals("起床时间", ((TextView) shown.findViewById(R.id.alarm_title)).getText().toString());
        // The reminder shows the item's default time, and OK closes the screen. water_0 is the
        // first cup's reminder.
        assertEquals("06:30", ((TextView) shown.findViewById(R.id.alarm_time)).getText().toString());
        shown.findViewById(R.id.alarm_ok).performClick();
        assertTrue(shown.isFinishing());
        AlarmActivity cup = ring("water_0");
        assertEquals("第1杯水", ((TextView) cup.findViewById(R.id.alarm_title)).getText().toString());

        // the alarm rings daily; on a day not chosen the screen closes at once
        wakeup.weekdays[TODAY] = 0;
        // The weekday is read when the alarm rings, so clearing today's flag makes the screen
        // close at once.
        assertTrue(ring("rest_wakeup").isFinishing());

        // a new time re-arms the same alarm; switched off or removed, it is cancelled
        wakeup.alarmTime = "23:59";
        // Rescheduling under the same AlarmName replaces the alarm, so alarm() sees the new
        // trigger time. Turning off isAlarm, or deselecting the item, cancels it.
        AlarmScheduler.scheduleAlarm(wakeup);
        assertEquals(AlarmScheduler.parseTime(AlarmScheduler.nextOccurrence("23:59")), alarm("rest_wakeup").triggerAtTime);
        wakeup.isAlarm = 0;
        AlarmScheduler.scheduleAlarm(wakeup);
        assertNull(alarm("rest_wakeup"));
        wakeup.isAlarm = 1;
        AlarmScheduler.scheduleAlarm(wakeup);
        wakeup.selected = 0;
        AlarmScheduler.scheduleAlarm(wakeup);
        assertNull(alarm("rest_wakeup"));
    }
}
