/*
 * Opens ItemDetailActivity for the tapped rest item, passing its category and id. It first runs
 * update() on the item and sets selectedTab to 2, beside 0, 1 and 3 for food, sport and health.
 */
package com.prisafen.health;

import android.content.Intent;
import android.view.View;

import com.prisafen.health.adapter.ItemListAdapter;
import com.prisafen.health.model.RestItem;

class OpenRestItemListener implements ItemListAdapter.OnItemClickListener{

    final ItemFormatActivity activity;

    OpenRestItemListener(ItemFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        RestItem restItem = activity.restItems.get(position);
        restItem.update();
        Intent intent = new Intent(activity, ItemDetailActivity.class);
        intent.putExtra("class", restItem.category);
        intent.putExtra("item_id", restItem.id);
        activity.selectedTab = 2;
        activity.startActivityForResult(intent, 1);
    }

}
