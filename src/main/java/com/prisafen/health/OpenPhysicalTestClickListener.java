/*
 * Dialog button on the main screen: it tints the given TextView, opens PhysicalSelfTestActivity
 * without awaiting a result and then dismisses the dialog.
 */
package com.prisafen.health;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.prisafen.health.PhysicalTest.PhysicalSelfTestActivity;

class OpenPhysicalTestClickListener implements View.OnClickListener{

    final MainActivity activity;
    final TextView view;
    final AlertDialog dialog;

    OpenPhysicalTestClickListener(MainActivity activity, TextView view, AlertDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This is the same ARGB tint that the main screen's cancel and dismiss buttons use.
        view.setTextColor(Color.argb(211, 246, 118, 117));
        Intent intent = new Intent(activity, PhysicalSelfTestActivity.class);
        activity.startActivity(intent);
        dialog.dismiss();
    }

}
