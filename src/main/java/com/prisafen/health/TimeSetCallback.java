/*
 * Writes the time picked in the dialog into alarmTimeText, zero-padded, e.g. 7 and 5 become
 * "07:05"; item.alarmTime is not changed here.
 */
package com.prisafen.health;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetCallback implements TimePickerDialog.OnTimeSetListener{

    final TimePickerTouchListener parent;

    TimeSetCallback(TimePickerTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String hourStr = String.format("%02d", hourOfDay);
        String minuteStr = String.format("%02d", minute);
        String timeStr = hourStr + ":" + minuteStr;
        parent.activity.alarmTimeText.setText(timeStr);
    }

}
