/*
 * Forwards a long press on a list row to the adapter's public long-click callback with the row's
 * bound position. It returns that callback's answer, or false when no callback is set, so the
 * press counts as unconsumed.
 */
package com.prisafen.health.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
        final ItemListAdapter adapter;
        final int position;

        ItemLongClickListener(ItemListAdapter adapter, int pos) {
            this.adapter = adapter;
            this.position = pos;
        }

        @Override
        public boolean onLongClick(View view) {
            if (adapter.itemLongClickListener != null) {
                return adapter.itemLongClickListener.onItemLongClick(view, position);
            }
            return false;
        }
    }
