/*
 * Handles the two message kinds of ModifyPasswordActivity on the handler's thread:
 * countdownMessage advances the send-code countdown, and smsResultMessage carries an SMSSDK
 * callback unpacked from arg1 (event) and arg2 (result). modifyPassword is called only after a
 * completed code submission, so the password request follows a verified code; a completed code
 * request just confirms by toast. Other what values are ignored.
 */
package com.prisafen.health.Login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

class ModifyPasswordSmsHandler extends Handler 
{

    final ModifyPasswordActivity activity;
    ModifyPasswordSmsHandler(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e("RegisterActivity", " myHandler msg.what = " + msg.what);
        super.handleMessage(msg);
        switch (msg.what) {
        case ModifyPasswordActivity.countdownMessage: // 倒计时
            activity.tickCountdown();
            break;
        case ModifyPasswordActivity.smsResultMessage: // 短信SDK事件回调
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("RegisterActivity", "event=" + event);

            // Any result other than RESULT_COMPLETE, whether from requesting or submitting a code,
            // shows the same wrong-code toast.
            if (result == SMSSDK.RESULT_COMPLETE)//成功
            {
                // A completed event that is neither submit nor get matches no branch and shows
                // nothing.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
                {//提交验证码成功,修改密码

                    activity.showToast("提交验证码成功", Toast.LENGTH_SHORT);
                    activity.modifyPassword();
                    
                } 
                else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
                {//已经发送
                    activity.showToast("验证码已经发送", Toast.LENGTH_SHORT);
                }
            } 
            else
            {
                activity.showToast("验证码错误", Toast.LENGTH_SHORT);
            }

            break;
        }

    }
    
    
}
