package com.prisafen.health.Login;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisafen.health.net.LoginInfoHolder;

/**
 * Failures of the QQ login request are only logged with the stored user name. The progress view
 * and activity are left unchanged.
 */
class QqLoginErrorListener implements Response.ErrorListener
{

    final LoginActivity activity;
    QqLoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) 
    {        
        Log.e("qq_login登陆", " qq login 登录异常" + LoginInfoHolder.getUserName());
    }
}
