/*
 * Opens ItemDetailActivity for the tapped health item, passing its category and id. Before that it
 * sets selectedTab to 3; the food, sport and rest listeners use 0, 1 and 2.
 */
package com.prisafen.health;

import android.content.Intent;
import android.view.View;

import com.prisafen.health.adapter.ItemListAdapter;
import com.prisafen.health.model.HealthItem;

class OpenHealthItemListener implements ItemListAdapter.OnItemClickListener{

    final ItemFormatActivity activity;

    OpenHealthItemListener(ItemFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        HealthItem healthItem = activity.healthItems.get(position);
        Intent intent = new Intent(activity, ItemDetailActivity.class);
        intent.putExtra("class", healthItem.category);
        intent.putExtra("item_id", healthItem.id);
        activity.selectedTab = 3;
        activity.startActivityForResult(intent, 1);
    }

}
