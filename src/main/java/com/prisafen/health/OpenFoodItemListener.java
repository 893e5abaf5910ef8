/*
 * Opens ItemDetailActivity for the tapped food item, passing its category and id. Before that it
 * sets selectedTab to 0; the other open listeners use 1 for sport, 2 for rest and 3 for health.
 */
package com.prisafen.health;

import android.content.Intent;
import android.view.View;

import com.prisafen.health.adapter.ItemListAdapter;
import com.prisafen.health.model.FoodItem;

class OpenFoodItemListener implements ItemListAdapter.OnItemClickListener{

    final ItemFormatActivity activity;

    OpenFoodItemListener(ItemFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        FoodItem foodItem = activity.foodItems.get(position);
        Intent intent = new Intent(activity, ItemDetailActivity.class);
        intent.putExtra("class", foodItem.category);
        intent.putExtra("item_id", foodItem.id);
        activity.selectedTab = 0;
        activity.startActivityForResult(intent, 1);
    }

}
