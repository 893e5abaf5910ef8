package com.prisafen.health;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.cache.WaterStore;
import com.prisafen.health.model.Item;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reminder screen opened by the daily alarms that AlarmScheduler arms, with the extras
 * AlarmName (category_name), ItemClass and ItemID. The alarm repeats every day, so the chosen
 * weekdays are honoured here: on a day the item is not set for, or once its reminder is off,
 * the screen closes without showing.
 */
public class AlarmActivity extends Activity {

    Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String alarmName = getIntent().getStringExtra("AlarmName");
        String itemClass = getIntent().getStringExtra("ItemClass");
        int itemId = getIntent().getIntExtra("ItemID", 0);
        Log.i("AlarmActivity", " --> " + alarmName);

        item = findItem(itemClass, itemId);
        // 0 = 周一 ... 6 = 周日, the order of item.weekdays
        int n = (AlarmScheduler.getDayOfWeek() - Calendar.MONDAY + 7) % 7;
        if (item == null || item.isAlarm != 1 || item.weekdays[n] != 1) {
            finish();
            return;
        }

        setContentView(R.layout.activity_alarm);
        ((TextView) findViewById(R.id.alarm_title)).setText(item.title);
        ((TextView) findViewById(R.id.alarm_time)).setText(item.alarmTime);
        Button okButton = (Button) findViewById(R.id.alarm_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The item of the given category with the given id, or null. A water cup is rung on all seven
     * days, as AlarmScheduler arms it, with the switch and time stored in the water table.
     */
    static Item findItem(String itemClass, int itemId) {
        ArrayList<? extends Item> items = null;
        if ("water".equals(itemClass)) {
            for (WaterStore.WaterRecord record : WaterStore.getInstance().queryByWaterId(itemId)) {
                Item cup = WaterStore.getInstance().getWaterItems().get(itemId);
                cup.isAlarm = record.isAlarm;
                cup.alarmTime = record.alarmTime;
                return cup;
            }
        } else if ("food".equals(itemClass)) {
            items = HealthApplication.foodCache.getFoods();
        } else if ("sport".equals(itemClass)) {
            items = HealthApplication.sportDao.getSports();
        } else if ("rest".equals(itemClass)) {
            items = HealthApplication.restDao.getRests();
        } else if ("health".equals(itemClass)) {
            items = HealthApplication.healthCache.getHealthItems();
        }
        if (items != null) {
            for (Item i : items) {
                if (i.id == itemId) {
                    return i;
                }
            }
        }
        return null;
    }
}
