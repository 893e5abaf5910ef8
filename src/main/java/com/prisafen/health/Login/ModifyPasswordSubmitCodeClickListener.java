/*
 * Submits the typed verification code and phone number to SMSSDK with country code 86, trimming
 * both; an empty or whitespace-only code shows a toast instead. The phone field is not checked
 * here, and the outcome arrives later through the SDK's event callback.
 */
package com.prisafen.health.Login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

class ModifyPasswordSubmitCodeClickListener implements View.OnClickListener 
{

    final ModifyPasswordActivity activity;
    ModifyPasswordSubmitCodeClickListener(ModifyPasswordActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) 
    {
        if (!TextUtils.isEmpty(activity.codeField.getText().toString()
            .trim())) 
        {
            SMSSDK.submitVerificationCode(
                 "86",activity. phoneField
                    .getText().toString().trim(), activity.codeField.getText()
                    .toString().trim());
            
        }
        else
        {
            activity.showToast("验证码不能为空", Toast.LENGTH_SHORT);
        }
        
    }
    
}
