/*
 * Packs each SMSSDK callback into a Message tagged RegisterActivity.smsResultMessage, with event
 * in arg1, result in arg2 and data in obj, and sends it to the activity's countdownHandler for
 * handling on that handler's thread.
 */
package com.prisafen.health.Login;

import android.os.Message;
import android.util.Log;

import cn.smssdk.EventHandler;

class RegisterSmsEventHandler extends EventHandler
{

    final RegisterActivity activity;
    RegisterSmsEventHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) 
    {
        Log.e("RegisterActivity", "eh " + "  result = " + result);
        Message msg = new Message();
        msg.what = RegisterActivity.smsResultMessage;
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        activity.countdownHandler.sendMessage(msg);
    }

    
}
