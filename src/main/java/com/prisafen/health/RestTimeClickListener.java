/*
 * Hides the keyboard and opens a 24-hour time picker preset to the item's stored alarm time. The
 * chosen time is handled by RestTimeSetListener.
 */
package com.prisafen.health;

import android.app.TimePickerDialog;
import android.view.View;

class RestTimeClickListener implements View.OnClickListener {

    final StatisticalRestActivity activity;

    RestTimeClickListener(StatisticalRestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.hideKeyboard(v);

        // 时间格式为 HH:mm
        final String time = activity.itemInfo.alarmTime;
        // The alarm time must contain a colon with numbers on both sides; "7:05" gives hour 7 and
        // minute 5. Other text makes parseInt or the index throw.
        final String[] timePart = time.split(":");
        final int hour_tmp = Integer.parseInt(timePart[0]);
        final int minute_tmp = Integer.parseInt(timePart[1]);

        final TimePickerDialog dialog = new TimePickerDialog(activity,
                new RestTimeSetListener(this), hour_tmp, minute_tmp, true);
        dialog.show();
    }
}
