/*
 * Routes taps on the main screen's grid. The last cell opens feedback. Every other cell opens a
 * screen chosen by its item's category, with request code 1 except for sport, which MainActivity
 * launches itself.
 */
package com.prisafen.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prisafen.health.model.Item;

class MainItemClickListener  implements AdapterView.OnItemClickListener{

    final MainActivity activity;

    MainItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last position is the feedback cell, e.g. with 9 cells it is position 8.
        if (position == activity.gridAdapter.getCount() - 1) {
            Intent intent = new Intent(activity, FeedbackActivity.class);
            intent.putExtra("class", "Feedback");
            activity.startActivityForResult(intent, 1);
        } else {
            Item item = (Item) activity.gridAdapter.getItem(position);
            // compareTo returning 0 means the strings are equal; a null category would throw
            // NullPointerException.
            if (item.category.compareTo("food") == 0) {
                Intent intent;
                // Food id 0 opens statistics; any other food id opens check-in.
                if (item.id == 0) {
                    intent = new Intent(activity, StatisticalFoodActivity.class);
                } else {
                    intent = new Intent(activity, CheckInFoodActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("class", "food");
                bundle.putInt("item_id", item.id);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 1);
            } else if (item.category.compareTo("sport") == 0) {
                // Sport is handed to MainActivity.openSportActivity instead of being launched
                // here.
                activity.openSportActivity(item);
            } else if (item.category.compareTo("rest") == 0) {
                Intent intent = new Intent(activity, StatisticalRestActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("class", item.category);
                bundle.putInt("item_id", item.id);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 1);
            } else if (item.category.compareTo("health") == 0) {
                Intent intent = new Intent(activity, StatisticalHealthActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("class", item.category);
                bundle.putInt("item_id", item.id);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 1);
            }

        }

    }

}
