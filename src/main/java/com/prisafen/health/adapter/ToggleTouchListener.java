/*
 * Saves an alarm switch change when the finger lifts. It stores the opposite of the switch's
 * current isChecked value in the adapter's checked field and in alarmStore. It then calls
 * saveAlarm with the row's displayed time and the adapter's alarmDays. Other touch actions are
 * ignored.
 */
package com.prisafen.health.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.prisafen.health.Util.SwitchButton.SwitchButton;

class ToggleTouchListener implements View.OnTouchListener
{
    final WaterSetAdapter  owner;
    final int position;
    final WaterSetAdapter.AlarmViewHolder  holder;

    ToggleTouchListener(WaterSetAdapter owner, int position, WaterSetAdapter.AlarmViewHolder holder)
    {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            SwitchButton switchButton = (SwitchButton) v;
            if (switchButton.isChecked())
            {
                owner.checked = false;
                owner.alarmStore.addOrUpdate(position, 0,
                        holder.time.getText().toString());
            }
            else
            {
                owner.checked = true;
                owner.alarmStore.addOrUpdate(position, 1,
                        holder.time.getText().toString());
            }
            owner.saveAlarm(position, owner.checked,
                    holder.time.getText().toString(), owner.alarmDays);
        }
        // Returning false leaves the event unconsumed, so the switch still handles the touch
        // itself.
        return false;
    }
}
