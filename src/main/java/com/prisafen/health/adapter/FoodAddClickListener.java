/*
 * Marks a food item as eaten when its state icon is tapped. finished is raised by one and capped
 * at 1.0, the icon switches to the done image, and the item is saved through FoodCache.
 */
package com.prisafen.health.adapter;

import android.view.View;
import android.widget.ImageView;

import com.prisafen.health.R;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.model.FoodItem;

class FoodAddClickListener implements View.OnClickListener {
    final MenuAdapter adapter;
    final FoodItem item;
    final FoodCache repository;

    FoodAddClickListener(MenuAdapter adapter, FoodItem item,
                         FoodCache repository) {
        this.adapter = adapter;
        this.item = item;
        this.repository = repository;
    }

    @Override
    public void onClick(View v) {
        item.finished++;
        // Example: 0.0 becomes 1.0, and 0.5 becomes 1.5, which is capped to 1.0.
        if (item.finished > 1.0) {
            item.finished = 1.0f;
        }

        ImageView stateView = (ImageView) v;
        stateView.setImageResource(R.drawable.ui_ok);
        repository.saveItem(item);
    }
}
