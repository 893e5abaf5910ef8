/*
 * Turns a login response into a toast and the two flags of the LoginTask it was built with. OK and
 * AlreadyLoginError both set succeeded, so a session the server already holds counts as a
 * successful login; any other result code leaves succeeded untouched. Every branch clears running,
 * so the task ends whatever the outcome.
 */
package com.prisafen.health.Login;

import android.widget.Toast;

import com.prisafen.health.net.LoginInfoHolder;
import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.LoginResponse;

class LoginResultListener implements ResultListener 
{

    final LoginActivity.LoginTask loginTask;

    LoginResultListener(LoginActivity.LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onResult(BaseResponse response) {
        // The cast throws ClassCastException if the response is any other BaseResponse subtype.
        LoginResponse loginResponse = (LoginResponse) response;

        if(loginResponse.getResultCode() == BaseResponse.ResultCode.OK)
        {
            Toast.makeText(loginTask.activity, "登录成功:" + LoginInfoHolder.getUserName(), Toast.LENGTH_SHORT).show();
            loginTask.succeeded = true;
            loginTask.running = false;

        }
        else if(loginResponse.getResultCode() == BaseResponse.ResultCode.AlreadyLoginError)
        {
            Toast.makeText(loginTask.activity, "之前已经登录了" + LoginInfoHolder.getUserName(), Toast.LENGTH_SHORT).show();
            loginTask.succeeded = true;
            loginTask.running = false;
        }
        else
        {
            Toast.makeText(loginTask.activity, "登录失败" + LoginInfoHolder.getUserName(), Toast.LENGTH_SHORT).show();
            loginTask.running = false;
        }

    }
}
