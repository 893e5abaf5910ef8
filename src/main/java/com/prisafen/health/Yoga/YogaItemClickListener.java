/*
 * Opens ActionSplashActivity for a tapped yoga row. It passes that sport's category and id as the
 * "class" and "item_id" extras, taken from the activity's shared videoItems list.
 */
package com.prisafen.health.Yoga;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prisafen.health.ActionSplashActivity;

class YogaItemClickListener implements AdapterView.OnItemClickListener{
    final YogaVideoActivity activity;

    YogaItemClickListener(YogaVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent  = new Intent (activity, ActionSplashActivity.class);// new出信使
        // Adds 3 because the list rows start at videoItems index 3, so tapping row 0 sends the
        // item at index 3.
        intent.putExtra("class", activity.videoItems.get(position + 3).category);
        intent.putExtra("item_id", activity.videoItems.get(position + 3).id);
        activity.startActivity(intent);// 让信使启动起来
    }
}
