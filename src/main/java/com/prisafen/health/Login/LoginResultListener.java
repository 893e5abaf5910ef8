package com.prisafen.health.Login;

import android.widget.Toast;

import com.prisafen.health.net.LoginInfoHolder;
import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.LoginResponse;

class LoginResultListener implements ResultListener 
{

    final LoginActivity.LoginTask loginListener;

    LoginResultListener(LoginActivity.LoginTask loginActivity) {
        this.loginListener = loginActivity;
    }

    @Override
    public void onResult(BaseResponse response) {
        LoginResponse loginResponse = (LoginResponse) response;

        // Every branch clears running. succeeded is set only for OK and AlreadyLoginError, and an
        // earlier true value is never reset here.
        if(loginResponse.getResultCode() == BaseResponse.ResultCode.OK)
        {
            // A duration of 0 equals Toast.LENGTH_SHORT.
            Toast.makeText(loginListener.activity, "登录成功:" + LoginInfoHolder.getUserName(), 0).show();
            loginListener.succeeded = true;
            loginListener.running = false;

        }
        else if(loginResponse.getResultCode() == BaseResponse.ResultCode.AlreadyLoginError)
        {
            Toast.makeText(loginListener.activity, "之前已经登录了" + LoginInfoHolder.getUserName(), 0).show();
            loginListener.succeeded = true;
            loginListener.running = false;
        }
        else
        {
            Toast.makeText(loginListener.activity, "登录失败" + LoginInfoHolder.getUserName(), 0).show();
            loginListener.running = false;
        }

    }
}
