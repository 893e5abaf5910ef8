/*
 * Parses the value typed on the health screen and stores it as a record stamped 20:00:00 on the
 * current date. The value becomes the activity's current value. The month's line chart is then
 * rebuilt, and the max, min and goal labels are refreshed.
 */
package com.prisafen.health;

import android.graphics.Color;
import android.view.View;

import com.prisafen.health.chart.ChartHelper;

class HealthSaveClickListener implements View.OnClickListener {

    final StatisticalHealthActivity activity;
    HealthSaveClickListener(StatisticalHealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Empty or non-numeric text adds no record.
        final float num;
        try {
            num = Float.parseFloat(activity.currentValueEdit.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // Every record saved here gets the same time of day, because the timestamp is currentDate
        // followed by " 20:00:00".
        activity.dataStore.saveRecord(activity.itemId, num, activity.currentDate + " 20:00:00");
        // currentValue is updated only after a successful parse and save; the month buttons later
        // use it for the goal label.
        activity.currentValue = num;
        {
            int[] nums = {0};
            activity.chartData = ChartHelper.buildChartData(
                    activity.itemClass, activity.itemId, activity.calendar,
                    nums);
            ChartHelper.styleChart(activity.lineChart, activity.chartData, Color.rgb(255, 255, 255));
            activity.lineChart.notifyDataSetChanged();
            activity.lineChart.invalidate();

            activity.maxTextView.setText(activity.lineChart.getYMax() + activity.unit);
            activity.lowTextView.setText(activity.lineChart.getYMin() + activity.unit);
            // The goal label uses the value just entered: typing 72.5 displays "22.5" followed by
            // the unit.
            activity.goalTextView.setText((num - 50.0) + activity.unit);
        }
    }
}
