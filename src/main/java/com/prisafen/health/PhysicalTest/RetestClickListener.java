/*
 * Start button handler: marks the button with bg_tv_phy_add, then replaces the start screen with
 * PhysicalSelfTestActivity by starting it and finishing this one.
 */
package com.prisafen.health.PhysicalTest;

import android.content.Intent;
import android.view.View;

import com.prisafen.health.R;

class RetestClickListener implements View.OnClickListener {
    final PhysicalTestStartActivity activity;
    RetestClickListener(PhysicalTestStartActivity activity) {this.activity=activity;}
    @Override
    public void onClick(View v) {
        v.setBackgroundResource(R.drawable.bg_tv_phy_add);
        Intent i=new Intent(activity,PhysicalSelfTestActivity.class);
        activity.startActivity(i);
        activity.finish();
    }
}
