/*
 * Closes the self-test exit dialog without leaving the test.
 */
package com.prisafen.health.PhysicalTest;

import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class CancelClickListener implements View.OnClickListener {
    final PhysicalSelfTestActivity activity;
    final TextView view;
    final AlertDialog dialog;
    CancelClickListener(PhysicalSelfTestActivity activity, TextView textView, AlertDialog alertDialog){
        this.activity=activity;
        view=textView;
        dialog=alertDialog;
    }
    @Override
    public void onClick(View v) {
        // Recolors the pressed cancel label; only the dialog is dismissed, so the activity and the
        // answers on screen stay as they were.
        view.setTextColor(Color.argb(211, 246, 118, 117));
        dialog.dismiss();
    }
}
