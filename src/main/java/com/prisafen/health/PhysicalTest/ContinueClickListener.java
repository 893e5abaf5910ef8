/*
 * Handles the continue button on the start screen: with no stored result it shows the no-test
 * dialog, otherwise it opens BreakfastActivity and closes the start screen.
 */
package com.prisafen.health.PhysicalTest;

import android.content.Intent;
import android.view.View;

import com.prisafen.health.Breakfast.BreakfastActivity;
import com.prisafen.health.R;

class ContinueClickListener implements View.OnClickListener {
    final PhysicalTestStartActivity activity;
    ContinueClickListener(PhysicalTestStartActivity activity) {this.activity=activity;}
    @Override
    public void onClick(View v) {
        v.setBackgroundResource(R.drawable.bg_tv_phy_add);
        // A code of 0, meaning not yet tested, and any negative value both count as untested.
        if(activity.constitutionType<1){
            activity.showNoTestDialog();
        }
        else {
            Intent i = new Intent(activity, BreakfastActivity.class);
            activity.startActivity(i);
            activity.finish();//结束当前的activity的生命周期
        }
    }
}
