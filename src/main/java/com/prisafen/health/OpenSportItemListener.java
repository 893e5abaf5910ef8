/*
 * Opens ItemDetailActivity for the tapped sport item, passing its category and id. Before that it
 * sets selectedTab to 1; the food, rest and health listeners use 0, 2 and 3.
 */
package com.prisafen.health;

import android.content.Intent;
import android.view.View;

import com.prisafen.health.adapter.ItemListAdapter;
import com.prisafen.health.model.SportItem;

class OpenSportItemListener implements ItemListAdapter.OnItemClickListener{

    final ItemFormatActivity activity;

    OpenSportItemListener(ItemFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        SportItem sportItem = activity.sportItems.get(position);
        Intent intent = new Intent(activity, ItemDetailActivity.class);
        intent.putExtra("class", sportItem.category);
        intent.putExtra("item_id", sportItem.id);
        activity.selectedTab = 1;
        activity.startActivityForResult(intent, 1);
    }

}
