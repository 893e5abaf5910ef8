/*
 * Opens the item detail screen for the row whose state icon was tapped, passing the item's
 * category under "class" and its id under "item_id".
 */
package com.prisafen.health.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisafen.health.ItemDetailActivity;
import com.prisafen.health.model.Item;

class ItemDetailClickListener implements View.OnClickListener {
        final ItemListAdapter adapter;
        final int position;

        ItemDetailClickListener(ItemListAdapter adapter, int pos) {
            this.adapter = adapter;
            this.position = pos;
        }

        @Override
        public void onClick(View view) {
            // The position was captured at bind time, so it indexes the adapter's list as it stood
            // when the row was bound.
            Item item = (Item) adapter.items.get(position);
            // The adapter's context must be an Activity, because the result request below casts
            // it; request code 1 returns to that activity's onActivityResult.
            Intent intent = new Intent(adapter.context, ItemDetailActivity.class);
            intent.putExtra("class", item.category);
            intent.putExtra("item_id", item.id);
            ((Activity) adapter.context).startActivityForResult(intent, 1);
        }
    }
