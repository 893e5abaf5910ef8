/*
 * Lists water reminders, one row per alarm map, showing its "time" text and an on/off switch, and
 * keeps each reminder's stored state and scheduled alarm in step while rows are drawn. The seven
 * repeat flags are reread from repeatData into alarmDays on every getView. When
 * WaterSetActivity.alarmOn is true, the row's record in WaterStore, keyed by its position, decides
 * the switch state and is written back; a row with no record is stored and scheduled as on. When
 * alarmOn is false, the switch is forced off and disabled, and the alarm is scheduled as off. Time
 * taps and switch touches go to TimeClickListener and ToggleTouchListener.
 */
package com.prisafen.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisafen.health.R;
import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.Util.SwitchButton.SwitchButton;
import com.prisafen.health.WaterSetActivity;
import com.prisafen.health.model.Item;
import com.prisafen.health.cache.WaterStore;

import java.util.List;
import java.util.Map;

public class WaterSetAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<Map<String, Object>> alarms;
    /**
     * Fixed at construction from alarms.size(); later changes to the list do not change the row
     * count.
     */
    private int count;
    /**
     * One flag per weekday, seven in all. All rows share this array, and it is refilled from
     * repeatData before each row's alarm is saved.
     */
    int[] alarmDays = {1, 1, 1, 1, 1, 1, 1};
    private List<Map<String, Object>> repeatData;

    /**
     * checked is overwritten on each getView to match that row's switch, so it reflects only the
     * last row drawn.
     */
    public boolean enabled, checked;

    WaterStore alarmStore;

    public WaterSetAdapter(Context context, boolean enabled,
                           List<Map<String, Object>> alarms,
                           List<Map<String, Object>> repeatData) {
        this.context = context;
        this.alarms = alarms;
        this.count = alarms.size();
        this.inflater = LayoutInflater.from(this.context);
        this.alarmStore = WaterStore.getInstance();
        this.repeatData = repeatData;
        this.enabled = enabled;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AlarmViewHolder alarmHolder = null;

        // A null convertView means a new row: inflate it, look up the time text and switch once,
        // and keep them as the tag.
        if (convertView == null) {
            alarmHolder = new AlarmViewHolder();
            convertView = inflater.inflate(R.layout.activity_item_settingtime, null);
            alarmHolder.time = (TextView) convertView.findViewById(R.id.itemdetail_tv_alarmtime);
            alarmHolder.switchButton = (SwitchButton) convertView.findViewById(R.id.itemdetail_switch_isalarm);
            convertView.setTag(alarmHolder);
        } else {
            alarmHolder = (AlarmViewHolder) convertView.getTag();
        }

        Map<String, Object> map = alarms.get(position);
        // Each alarm map must carry a non-null "time".
        alarmHolder.time.setText(map.get("time").toString());
        /*
         * get the repeat flags through getting the num attribute of
         * repeatData,and fill the array of alarmDays[] with them
         */
        for (int i = 0; i < 7; i++) {
            // repeatData needs at least seven entries, each with a "num" that parses as an
            // integer, such as "1" or "0".
            alarmDays[i] = Integer.parseInt(repeatData.get(i).get("num")
                    .toString());
        }

        if (WaterSetActivity.alarmOn) {
            alarmHolder.switchButton.setEnabled(true);
            // Records are looked up by row position, so a reminder is identified by its index in
            // the list.
            List<WaterStore.WaterRecord> records = alarmStore.queryByWaterId(position);
            if (!records.isEmpty()) {
                // Only the first record for the position is used.
                int state = records.get(0).isAlarm;
                alarmHolder.switchButton.setChecked(state == 1);
                // Rewrites the record with its stored switch state and the current map time, so
                // the stored time follows the time in the alarm map.
                alarmStore.addOrUpdate(position,records.get(0).isAlarm,map.get("time").toString());
                // Only reminders stored as on are rescheduled; a reminder stored as off is not
                // scheduled here.
                if (records.get(0).isAlarm == 1) {
                    saveAlarm(position,true,map.get("time").toString(),alarmDays);
                }
            } else {//如果record.isempty,载入时说明该条闹钟之前没有设置过（即没有存储过在数据库中）
                alarmHolder.switchButton.setChecked(true);
                alarmStore.addOrUpdate(position,1,map.get("time").toString());
                saveAlarm(position,true,map.get("time").toString(),alarmDays);
            }
        } else {
            // With alarms off globally, the switch is disabled and the cup's alarm cancelled; its
            // stored state is kept for when the alarms are switched on again.
            alarmHolder.switchButton.setChecked(false);
            alarmHolder.switchButton.setEnabled(false);
            saveAlarm(position,false,map.get("time").toString(),alarmDays);
        }
        if(alarmHolder.switchButton.isChecked())
        {checked=true;}
        else
        {checked=false;}

        // add listeners of this view
        alarmHolder.time.setOnClickListener(new TimeClickListener(this, alarmHolder, position));
        // New listener objects are created per draw, binding this row's position and holder.
        alarmHolder.switchButton.setOnTouchListener(
                new ToggleTouchListener(this, position,alarmHolder));
        return convertView;
    }
    /**
     * Builds a fresh water Item for the reminder at this position and sets its alarm flag (1 on, 0
     * off), time, selected state and repeat days. It saves the item with update() and passes it to
     * AlarmScheduler.scheduleAlarm. It runs from every getView call, so redrawing the list
     * reschedules the visible reminders.
     */
    final void saveAlarm(int position, boolean checked, String time,int[] alarmDays)
    {
        int[] displayDays = { 1, 1, 1, 1, 1, 1, 1};
        int[] flags = {1,1,1,1,0,1,1,0,0};
        Item wateritem = new Item("water",""+position, ""+position, position, 1.0f, 0, "", displayDays, flags, "");
        if(checked)
        {
            wateritem.isAlarm = 1;
        }
        else
            wateritem.isAlarm=0;

        wateritem.alarmTime = time;//设置开始时间
        wateritem.selected = 1;//添加的意思
        // The array is assigned by reference, so this item sees any later refill of the adapter's
        // shared alarmDays.
        wateritem.weekdays = alarmDays;
        wateritem.update();
        AlarmScheduler.scheduleAlarm(wateritem);
    }

    /**
     * Caches a reminder row's time text and switch so recycled rows skip the lookups.
     */
    static class AlarmViewHolder {
        TextView time;
        SwitchButton switchButton;
    }


}
