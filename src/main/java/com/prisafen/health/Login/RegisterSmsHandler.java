/*
 * Handles RegisterActivity's messages on the handler's thread: countdownMessage ticks the
 * send-code countdown, and smsResultMessage carries an SMSSDK callback unpacked from arg1 (event)
 * and arg2 (result). register is called only after a completed code submission; a completed code
 * request just confirms by toast. Other what values are ignored.
 */
package com.prisafen.health.Login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

class RegisterSmsHandler extends Handler 
{

    final RegisterActivity activity;
    RegisterSmsHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e("RegisterActivity", " myHandler msg.what = " + msg.what);
        super.handleMessage(msg);
        switch (msg.what) {
        case RegisterActivity.countdownMessage: // 倒计时
            activity.tickCountdown();
            break;
        case RegisterActivity.smsResultMessage: // 短信SDK事件回调
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("RegisterActivity", "event=" + event);

            if (result == SMSSDK.RESULT_COMPLETE)//成功
            {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
                {//提交验证码成功,注册

                    activity.showToast("提交验证码成功", Toast.LENGTH_SHORT);
                    activity.register();
                    
                } 
                else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
                {//已经发送
                    activity.showToast("验证码已经发送", Toast.LENGTH_SHORT);
                }
                else if (event == 1)
                {
                    activity.showToast("申请验证码失败 2", Toast.LENGTH_SHORT);
                }
                else
                {

                    activity.showToast("申请验证码失败  1", Toast.LENGTH_SHORT);
                }

            } 
            else
            {
                // Any non-complete result, whatever the event, shows the same failure toast and
                // register is not called.
                activity.showToast("申请验证码失败", Toast.LENGTH_SHORT);
            }

            break;
        }

    }
    
    
}
