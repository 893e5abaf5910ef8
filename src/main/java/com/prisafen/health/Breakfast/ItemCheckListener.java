/*
 * Click handler for an item's add/ok button. It finds the cached item from the row map's Class and
 * id, flips its selected flag between 0 and 1, swaps the button image to match, and saves the item
 * through the adapter.
 */
package com.prisafen.health.Breakfast;

import android.view.View;

import com.prisafen.health.R;

import java.util.Map;

class ItemCheckListener implements View.OnClickListener {

    final BreakfastItemAdapter adapter;
    final Map itemData;

    ItemCheckListener(BreakfastItemAdapter ad , Map item){
        adapter = ad;
        itemData = item;
    }

    @Override
    public void onClick(View v) {

        String category = itemData.get("Class").toString();
        int id = Integer.parseInt(itemData.get("id").toString());
        // Looks the item up again, because later binds may have pointed selectedItem at another
        // row's item.
        adapter.selectItem(category, id);

        if (adapter.selectedItem.selected == 0) {
            v.setBackgroundResource(R.drawable.ui_ok);
            adapter.selectedItem.selected = 1;

        } else {
            v.setBackgroundResource(R.drawable.ui_add);
            adapter.selectedItem.selected = 0;
        }

        adapter.saveSelection();
    }
}
