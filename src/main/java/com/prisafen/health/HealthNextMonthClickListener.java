/*
 * Moves the health statistics screen's calendar forward one month and updates the title. It then
 * rebuilds and restyles the line chart for that month. The max and min labels are refreshed from
 * the chart's Y range, and the goal label from the activity's current value.
 */
package com.prisafen.health;

import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;

import com.prisafen.health.chart.ChartHelper;

import java.util.Calendar;

class HealthNextMonthClickListener implements View.OnClickListener {

    final StatisticalHealthActivity activity;
    HealthNextMonthClickListener(StatisticalHealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // At the calendar's last month, the year is incremented and the month wraps to the first
        // month, with the day set to 1. Otherwise only the month field is incremented.
        if (activity.calendar.get(Calendar.MONTH) == activity.calendar
                .getActualMaximum(Calendar.MONTH)) {
            activity.calendar.set((activity.calendar.get(Calendar.YEAR) + 1),
                    activity.calendar.getActualMinimum(Calendar.MONTH), 1);
        } else {
            activity.calendar.set(Calendar.MONTH,
                    activity.calendar.get(Calendar.MONTH) + 1);
        }
        activity.titleView.setText(DateFormat.format("yyyy -- MMM",
                activity.calendar));
        {
            int[] nums = {0};
            // The chart data is rebuilt from the shifted calendar, so it covers the newly selected
            // month.
            activity.chartData = ChartHelper.buildChartData(
                    activity.itemClass, activity.itemId, activity.calendar,
                    nums);
            ChartHelper.styleChart(activity.lineChart, activity.chartData, Color.rgb(255, 255, 255));
            activity.lineChart.notifyDataSetChanged();
            activity.lineChart.invalidate();

            // The labels read the chart's Y extent only after styleChart and notifyDataSetChanged,
            // so they reflect the newly built data.
            activity.maxTextView.setText(activity.lineChart.getYMax() + activity.unit);
            activity.lowTextView.setText(activity.lineChart.getYMin() + activity.unit);
            // The goal label is currentValue minus 50; for example 120.0 displays "70.0" followed
            // by the unit.
            activity.goalTextView.setText((activity.currentValue - 50.0) + activity.unit);
        }
    }
}
