/*
 * Counts one more serving per tap on a cup-tracked item. finished rises by one with no upper
 * limit, the cup progress and count text show it truncated to an int, and the item is saved
 * through FoodCache.
 */
package com.prisafen.health.adapter;

import android.view.View;
import android.widget.TextView;

import com.prisafen.health.Util.MyCup;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.model.FoodItem;

class FoodCupClickListener implements View.OnClickListener {
    final MenuAdapter adapter;
    final FoodItem item;
    final MyCup cup;
    final TextView countView;
    final FoodCache repository;

    FoodCupClickListener(MenuAdapter adapter, FoodItem item, MyCup cup,
                         TextView countView, FoodCache repository) {
        this.adapter = adapter;
        this.item = item;
        this.cup = cup;
        this.countView = countView;
        this.repository = repository;
    }

    @Override
    public void onClick(View v) {
        item.finished++;
        // Example: finished 3.0 becomes 4.0, so the cup shows progress 4 and the text shows "4".
        this.cup.setProgress((int) this.item.finished);
        this.countView.setText(Integer.toString((int) this.item.finished));

        repository.saveItem(item);
    }
}
