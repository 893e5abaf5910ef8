/*
 * Click listener that opens WalkStatisticalActivity from MainActivity with a plain start, so no
 * result is returned.
 */
package com.prisafen.health;

import android.content.Intent;
import android.view.View;

class OpenWalkStatisticsListener implements View.OnClickListener{

    final MainActivity activity;

    OpenWalkStatisticsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WalkStatisticalActivity.class);
        activity.startActivity(intent);
    }

}
