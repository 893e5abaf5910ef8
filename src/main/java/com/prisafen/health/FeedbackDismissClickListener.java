/*
 * Click handler for a dialog on the feedback screen: it tints the given TextView and then closes
 * the dialog.
 */
package com.prisafen.health;

import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class FeedbackDismissClickListener implements View.OnClickListener {
    final FeedbackActivity activity;
    final TextView view;
    final AlertDialog dialog;

    FeedbackDismissClickListener(FeedbackActivity activity, TextView view, AlertDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // this.view is the TextView from the constructor; the parameter with the same name is the
        // clicked view.
        this.view.setTextColor(Color.argb(211, 246, 118, 117));
        dialog.dismiss();
    }
}
