/*
 * Marks a non-water food tile as done when its state icon is tapped. The item's finished value
 * rises by one and is capped at 1.0, the icon changes to the check image, and the item is saved
 * back through the food cache it was given.
 */
package com.prisafen.health.adapter;

import android.view.View;
import android.widget.ImageView;

import com.prisafen.health.R;
import com.prisafen.health.model.FoodItem;
import com.prisafen.health.model.Item;
import com.prisafen.health.cache.FoodCache;

class FoodCheckClickListener implements View.OnClickListener {
        final TotalAdapter adapter;
        final Item item;
        final FoodCache store;

        FoodCheckClickListener(TotalAdapter adapter, Item item,FoodCache store) {
            this.adapter = adapter;
            this.item = item;
            this.store =store;
        }

        @Override
        public void onClick(View v) {
            // Any value of 0 or more ends at 1.0 after a tap. For example, 0.0 becomes 1.0, and a
            // second tap leaves it at 1.0.
            item.finished = item.finished + 1.0f;
            if (item.finished > 1.0f) {
                item.finished = 1.0f;
            }
            ImageView iconView = (ImageView) v;
            iconView.setImageResource(R.drawable.ui_ok);
            store.saveFood((FoodItem)item);
        }
    }
