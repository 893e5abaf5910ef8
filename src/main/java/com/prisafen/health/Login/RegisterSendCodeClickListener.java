/*
 * Requests an SMS registration code with country code 86 when the phone field holds exactly 11
 * characters, counted without trimming; the countdown is ticked first and the number is kept in
 * activity.phone. Any other length, e.g. 10 or 12, only shows a format toast.
 */
package com.prisafen.health.Login;

import android.view.View;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

class RegisterSendCodeClickListener implements View.OnClickListener 
{

    final RegisterActivity activity;
    RegisterSendCodeClickListener(RegisterActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) 
    {
        if (activity.phoneField.getText().toString().length() ==11) 
        {           
             
            activity.tickCountdown();

            SMSSDK.getVerificationCode("86", activity.phoneField
                .getText().toString());
            activity.phone = activity.phoneField.getText().toString();
                
        }
        else
        {
            Toast.makeText(activity,
                "电话号码格式不正确", Toast.LENGTH_SHORT).show();
        }                
    }
    
}
