/*
 * Raises today's count for the current food item by one, shows it in both count views, saves it
 * through the data manager and rebuilds the bar chart. The shared static todayCups is reloaded
 * from storage before the increment.
 */
package com.prisafen.health;

import android.view.View;

import com.prisafen.health.chart.ChartBuilder;

class FoodIncreaseClickListener implements View.OnClickListener {

    final StatisticalFoodActivity activity;

    FoodIncreaseClickListener(StatisticalFoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Starting from the stored count means a stored 4 always becomes 5, whatever todayCups
        // held before the click.
        StatisticalFoodActivity.todayCups = (int) activity.dataManager.getFinished(activity.itemId);
        StatisticalFoodActivity.todayCups = StatisticalFoodActivity.todayCups + 1;

        activity.countView.setText("" + StatisticalFoodActivity.todayCups);
        activity.currentItem.finished = StatisticalFoodActivity.todayCups;

        activity.finishWaterView.setText("" + StatisticalFoodActivity.todayCups);
        activity.dataManager.saveFood(activity.currentItem);

        {
            // nums is a one-element array handed to buildChartData; nothing here reads it
            // afterwards.
            int[] nums = new int[1];
            // The chart is rebuilt only after saveFood, so it includes the new count.
            activity.barData = ChartBuilder.buildChartData(activity.calendar, 0, activity.itemClass, activity.itemId, nums);
            ChartBuilder.setupChart(activity.barChart, activity.barData);
            activity.barData.notifyDataChanged();
            activity.barChart.notifyDataSetChanged();
            activity.barChart.invalidate();
        }
    }
}
