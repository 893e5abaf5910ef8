/*
 * Counts one cup of water per tap on the water tile. finished rises by one, the cup graphic and
 * the number text are set to the new whole count, and the item is saved through FoodCache. Unlike
 * the food check, no cap is applied, so the count can pass the target.
 */
package com.prisafen.health.adapter;

import android.view.View;
import android.widget.TextView;

import com.prisafen.health.Util.MyCup;
import com.prisafen.health.model.FoodItem;
import com.prisafen.health.model.Item;
import com.prisafen.health.cache.FoodCache;

class WaterCupClickListener implements View.OnClickListener {
        final TotalAdapter adapter;
        final Item item;
        final MyCup cup;
        final TextView countView;
        final FoodCache store;

        WaterCupClickListener(TotalAdapter adapter, Item item, MyCup cup,
                                  TextView view,FoodCache store) {
            this.adapter = adapter;
            this.item = item;
            this.cup = cup;
            this.countView = view;
            this.store =store;
        }

        @Override
        public void onClick(View v) {
            //    保存喝水结果
            item.finished += 1.0f;
            // Both views show the truncated int; for example, finished 3.0 gives progress 3 and
            // the text "3".
            cup.setProgress((int) item.finished);
            countView.setText(Integer.toString((int) item.finished));
            // The item must be a FoodItem for this cast to succeed.
            store.saveFood((FoodItem)item);

        }
    }
