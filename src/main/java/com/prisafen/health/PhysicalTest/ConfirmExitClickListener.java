/*
 * Confirms leaving the self test: sets an activity result, finishes PhysicalSelfTestActivity, then
 * closes the dialog.
 */
package com.prisafen.health.PhysicalTest;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class ConfirmExitClickListener implements View.OnClickListener {
    final PhysicalSelfTestActivity activity;
    final TextView view;
    final AlertDialog dialog;
    ConfirmExitClickListener(PhysicalSelfTestActivity activity,TextView textView,AlertDialog alertDialog){
        this.activity=activity;
        view=textView;
        dialog=alertDialog;
    }
    @Override
    public void onClick(View v) {
        view.setTextColor(Color.argb(211, 246, 118, 117));
        Intent mIntent = new Intent();
        // Same result code 1 and "back" extra that PhysicalTestStartActivity sets on the back key.
        mIntent.putExtra("back", "Back Data");
// 设置结果，并进行传送
        activity.setResult(1, mIntent);
        // setResult has to run before finish, because the result is handed back to the caller when
        // the activity finishes.
        activity.finish();
        dialog.dismiss();
    }
}
