/*
 * OK handler of the no-test dialog: recolors its text, opens PhysicalSelfTestActivity, finishes
 * the start screen and closes the dialog.
 */
package com.prisafen.health.PhysicalTest;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class RetakeClickListener implements View.OnClickListener {
    final PhysicalTestStartActivity activity;
    final TextView view;
    final AlertDialog dialog;
    RetakeClickListener(PhysicalTestStartActivity activity, TextView textView, AlertDialog alertDialog){
        this.activity=activity;
        view=textView;
        dialog=alertDialog;
    }
    @Override
    public void onClick(View v) {
        view.setTextColor(Color.argb(211, 246, 118, 117));
        Intent mIntent = new Intent(activity, PhysicalSelfTestActivity.class);
        activity.startActivity(mIntent);
        // Finishing removes the start screen from the back stack, so leaving the self test does
        // not return to it.
        activity.finish();
        dialog.dismiss();
    }
}
