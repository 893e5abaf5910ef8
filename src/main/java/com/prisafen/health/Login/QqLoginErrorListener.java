package com.prisafen.health.Login;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisafen.health.net.LoginInfoHolder;

/**
 * Failures of the QQ login request are logged with the stored user name; the progress view goes
 * and the user is told.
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
        // 收起进度条并提示用户登录没有成功
        activity.progressView.setVisibility(View.GONE);
        Toast.makeText(activity, "登录失败，网络异常", Toast.LENGTH_SHORT).show();
    }
}
