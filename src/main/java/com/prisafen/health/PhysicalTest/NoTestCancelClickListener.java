/*
 * Cancel handler for the no-test dialog on the start screen.
 */
package com.prisafen.health.PhysicalTest;

import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.prisafen.health.R;

class NoTestCancelClickListener implements View.OnClickListener {
    final PhysicalTestStartActivity activity;
    final TextView view;
    final AlertDialog dialog;
    NoTestCancelClickListener(PhysicalTestStartActivity activity, TextView textView, AlertDialog alertDialog){
        this.activity=activity;
        view=textView;
        dialog=alertDialog;
    }
    @Override
    public void onClick(View v) {
        view.setTextColor(Color.argb(211, 246, 118, 117));
        // Sets the continue button's background to bg_tv_delete, replacing the bg_tv_phy_add that
        // ContinueClickListener set on the press that opened this dialog.
        activity.changeButton.setBackgroundResource(R.drawable.bg_tv_delete);
        dialog.dismiss();
    }
}
