/*
 * Lowers today's count for the current food item by one, but never below zero. It shows the new
 * count in both count views, saves it through the data manager and rebuilds the bar chart. The
 * shared static todayCups is reloaded from storage first.
 */
package com.prisafen.health;

import android.view.View;

import com.prisafen.health.chart.ChartBuilder;

class FoodDecreaseClickListener implements View.OnClickListener {

    final StatisticalFoodActivity activity;
    FoodDecreaseClickListener(StatisticalFoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The count is read back from the data manager rather than trusted from the static field,
        // so the decrement starts from the stored value.
        StatisticalFoodActivity.todayCups = (int) activity.dataManager.getFinished(activity.itemId);
        // The guard stops the count at zero: a stored 0 stays 0, while a stored 3 becomes 2.
        if (StatisticalFoodActivity.todayCups >= 1) {
            StatisticalFoodActivity.todayCups--;
        }
        activity.countView.setText("" + StatisticalFoodActivity.todayCups);
        activity.currentItem.finished = StatisticalFoodActivity.todayCups;

        activity.finishWaterView.setText("" + StatisticalFoodActivity.todayCups);
        activity.dataManager.saveFood(activity.currentItem);
        {
            int[] nums = new int[1];
            // The chart is rebuilt only after saveFood, so it shows the stored count.
            activity.barData = ChartBuilder.buildChartData(activity.calendar, 0, activity.itemClass, activity.itemId, nums);
            ChartBuilder.setupChart(activity.barChart, activity.barData);
            activity.barData.notifyDataChanged();
            activity.barChart.notifyDataSetChanged();
            activity.barChart.invalidate();
        }
    }
}
