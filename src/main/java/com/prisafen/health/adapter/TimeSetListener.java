/*
 * Handles a time chosen in a picker. It writes the time into the clicked TextView, then stores it
 * together with the on/off state read from the owner's switch. The alarm is written twice: first
 * through alarmStore.addOrUpdate with 1 or 0, then through saveAlarm with the adapter's alarmDays.
 */
package com.prisafen.health.adapter;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    final TimeClickListener  owner;
    final View view;

    TimeSetListener(TimeClickListener owner, View view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int selectedHour,
                          int selectedMinute) {
        // Zero-padded 24-hour text; for example, 7 and 5 give "07:05".
        String time = String.format("%02d:%02d", selectedHour,
                selectedMinute);
        TextView t = (TextView) view;
        t.setText(time);
        if (owner.holder.switchButton.isChecked())
        {
            owner.adapter.checked = true;
        }
        else
        {
            owner.adapter.checked = false;
        }

        if(owner.adapter.checked) {
            owner.adapter.alarmStore.addOrUpdate(owner.position,1,time);
        } else {
            owner.adapter.alarmStore.addOrUpdate(owner.position,0,time);
        }
        owner.adapter.saveAlarm(owner.position, owner.adapter.checked,
                time, owner.adapter.alarmDays);

    }
}
