/*
 * Forwards a tap on a list row to the adapter's public item-click callback, using the row position
 * fixed when the row was bound. Nothing happens while no callback is set.
 */
package com.prisafen.health.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
        final ItemListAdapter adapter;
        final int position;

        ItemClickListener(ItemListAdapter adapter, int pos) {
            this.adapter = adapter;
            this.position = pos;
        }

        @Override
        public void onClick(View view) {

            if (adapter.itemClickListener != null) {

                adapter.itemClickListener.onItemClick(view, position);
            }
        }
    }
