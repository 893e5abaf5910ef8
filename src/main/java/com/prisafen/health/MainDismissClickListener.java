/*
 * Dismiss handler for a dialog on the main screen: it tints the given TextView and then closes the
 * dialog, with no other effect.
 */
package com.prisafen.health;

import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class MainDismissClickListener implements View.OnClickListener{

    final MainActivity activity;
    final TextView view;
    final AlertDialog dialog;

    MainDismissClickListener(MainActivity activity, TextView view, AlertDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This is the same ARGB tint that the cancel and physical-test buttons use.
        view.setTextColor(Color.argb(211, 246, 118, 117));
        dialog.dismiss();
    }

}
