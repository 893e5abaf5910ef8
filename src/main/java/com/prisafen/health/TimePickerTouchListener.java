/*
 * Opens a 24-hour TimePickerDialog preset to the item's alarm time when the field is touched;
 * TimeSetCallback writes the chosen time back.
 */
package com.prisafen.health;

import android.app.TimePickerDialog;
import android.view.MotionEvent;
import android.view.View;

class TimePickerTouchListener implements View.OnTouchListener{

    final ItemDetailActivity activity;

    TimePickerTouchListener(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // One dialog per touch: only the down event opens it.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // alarmTime must have the form "HH:mm", e.g. "07:30" gives 7 and 30; text in any other
        // shape throws here.
        String [] time = activity.item.alarmTime.split(":");
        int hour = Integer.parseInt(time[0]);
        int minute = Integer.parseInt(time[1]);
        new TimePickerDialog(activity,
                new TimeSetCallback(this),
                hour,
                minute,
                true).show();
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }

}
