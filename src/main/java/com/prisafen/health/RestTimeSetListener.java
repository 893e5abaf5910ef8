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
        // Zero-padded, so 7 and 5 become "07:05", stored as "<today> 07:05:00". Each set adds a
        // new record with value 1.0.
        final String time = String.format("%02d:%02d", hour, minute);
        StatisticalRestActivity.dataStore.addOrUpdateRecord(clickListener.clickListener.itemId,
                1.0F, clickListener.clickListener.getTodayDate() + " " + time + ":00");

        {
            int[] nums = new int[1];
            // The chart is rebuilt only after addOrUpdateRecord, so it includes the new entry.
            clickListener.clickListener.chartData = ChartHelper
                    .buildChartData(clickListener.clickListener.itemClass,
                            clickListener.clickListener.itemId,
                            clickListener.clickListener.calendar, nums);
            ChartHelper.styleChart(clickListener.clickListener.lineChart, clickListener.clickListener.chartData, Color.rgb(255, 255, 255));
            clickListener.clickListener.chartData.notifyDataChanged();
            clickListener.clickListener.lineChart.invalidate();
        }
    }
}
