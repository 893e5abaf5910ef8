/*
 * Opens a 24-hour time picker prefilled with the time shown in the tapped text view. The chosen
 * time goes to a TimeSetListener built from this listener and that view. The dialog is owned by
 * WaterSetActivity's static instance, which must be set while the list is shown.
 */
package com.prisafen.health.adapter;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.prisafen.health.WaterSetActivity;

class TimeClickListener implements View.OnClickListener {
        final WaterSetAdapter adapter;
        final WaterSetAdapter.AlarmViewHolder holder;
        final int position;

        TimeClickListener(WaterSetAdapter adapter,WaterSetAdapter.AlarmViewHolder holder,int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            TextView text = (TextView) v;
            String t = text.getText().toString();
            // The text must be two integers joined by a colon; for example, "08:30" gives hour 8
            // and minute 30. Text without a colon or with non-numeric parts throws here.
            String[] segs = t.split(":");
            int hour = Integer.parseInt(segs[0]);
            int min = Integer.parseInt(segs[1]);
            // The final true argument selects the 24-hour picker.
            new TimePickerDialog(WaterSetActivity.instance,
                    new TimeSetListener(this, v)
                    , hour
                    , min
                    , true)
                    .show();
        }
    }
