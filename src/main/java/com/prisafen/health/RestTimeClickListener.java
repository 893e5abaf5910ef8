package com.prisafen.health;

import android.app.TimePickerDialog;
import android.view.View;

class RestTimeClickListener implements View.OnClickListener {

    final StatisticalRestActivity clickListener;

    RestTimeClickListener(StatisticalRestActivity activity) {
        this.clickListener = activity;
    }

    @Override
    public void onClick(View v)
    {
        clickListener.hideKeyboard(v);

        // 时间格式为 HH:mm
        final String time = clickListener.itemInfo.alarmTime;
        // A value without a colon throws ArrayIndexOutOfBoundsException; non-digit parts throw
        // NumberFormatException.
        final String[] timePart = time.split(":");
        final int hour_tmp = Integer.parseInt(timePart[0]);
        final int minute_tmp = Integer.parseInt(timePart[1]);

        // The picker opens in 24-hour mode, preset to the stored time.
        final TimePickerDialog dialog = new TimePickerDialog(clickListener,
                new RestTimeSetListener(this), hour_tmp, minute_tmp, true);
        dialog.show();
    }
}
