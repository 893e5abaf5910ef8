/*
 * When the user picks a time, stores a record with value 1.0 for today at that time, with seconds
 * fixed at 00. It then rebuilds and restyles the line chart for the rest screen's current calendar
 * month. It reaches the activity through the click listener that opened the picker.
 */
package com.prisafen.health;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.widget.TimePicker;

import com.prisafen.health.chart.ChartHelper;

class RestTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final RestTimeClickListener clickListener;

    RestTimeSetListener(RestTimeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Zero-padding gives a fixed format: hour 7, minute 5 becomes "07:05", so the stored
        // timestamp reads today's date followed by " 07:05:00".
        final String time = String.format("%02d:%02d", hour, minute);
        // dataStore is reached as a static field of StatisticalRestActivity, not through the
        // activity instance.
        StatisticalRestActivity.dataStore.addOrUpdateRecord(clickListener.activity.itemId,
                1.0F, clickListener.activity.getTodayDate() + " " + time + ":00");

        {
            int[] nums = new int[1];
            // The chart is rebuilt only after addOrUpdateRecord, so it includes the new entry.
            clickListener.activity.chartData = ChartHelper
                    .buildChartData(clickListener.activity.itemClass,
                            clickListener.activity.itemId,
                            clickListener.activity.calendar, nums);
            ChartHelper.styleChart(clickListener.activity.lineChart, clickListener.activity.chartData, Color.rgb(255, 255, 255));
            clickListener.activity.chartData.notifyDataChanged();
            clickListener.activity.lineChart.invalidate();
        }
    }
}
