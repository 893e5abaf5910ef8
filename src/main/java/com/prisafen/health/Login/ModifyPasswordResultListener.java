/*
 * Reacts to the server's answer to a password change on ModifyPasswordActivity. The response is
 * read as a LoginResponse: on OK the user sees a toast with the stored user name, MainActivity is
 * started and the password screen is finished. AlreadyLoginError and every other code only show a
 * toast and leave the user on the password screen.
 */
package com.prisafen.health.Login;

import android.content.Intent;
import android.widget.Toast;

import com.prisafen.health.MainActivity;
import com.prisafen.health.net.LoginInfoHolder;
import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.LoginResponse;

class ModifyPasswordResultListener implements ResultListener {

    final ModifyPasswordActivity activity;
    ModifyPasswordResultListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        LoginResponse loginResponse = (LoginResponse) response;

        if(loginResponse.getResultCode() == BaseResponse.ResultCode.OK)
        {
            Toast.makeText(activity, "修改成功并登录:" + LoginInfoHolder.getUserName(), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            // Finishing takes the password screen off the back stack, so Back from MainActivity
            // does not return to it.
            activity.finish();
            
            
        }
        else if(loginResponse.getResultCode() == BaseResponse.ResultCode.AlreadyLoginError)
        {
            Toast.makeText(activity, "之前已经登录了" + LoginInfoHolder.getUserName(), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(activity, "修改失败" + LoginInfoHolder.getUserName(), Toast.LENGTH_SHORT).show();
        }

    }
}
