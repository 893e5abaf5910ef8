/*
 * Requests an SMS verification code for the password change with country code 86. Any non-empty
 * phone text is accepted, with no trimming or length check, unlike the 11-character rule for
 * registration; the countdown is ticked before the request and the number is kept in
 * activity.phone.
 */
package com.prisafen.health.Login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

class SendCodeClickListener implements View.OnClickListener 
{

    final ModifyPasswordActivity activity;
    SendCodeClickListener(ModifyPasswordActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) 
    {
        if (!TextUtils.isEmpty(activity.phoneField.getText().toString())) 
        {           
             
            activity.tickCountdown();

            SMSSDK.getVerificationCode("86", activity.phoneField
                .getText().toString());
            activity.phone = activity.phoneField.getText().toString();
                
        }
        else
        {
            Toast.makeText(activity,
                "电话号码不能为空", Toast.LENGTH_SHORT).show();
        }                
    }
    
}
