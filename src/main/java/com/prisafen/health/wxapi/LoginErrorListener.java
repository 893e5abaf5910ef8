/*
 * Handles a failed request to the app's own login server made after WeChat authorization: it logs
 * the failure with the current user name, shows a WeChat-login-failed toast and closes the entry
 * activity.
 */
package com.prisafen.health.wxapi;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisafen.health.net.LoginInfoHolder;

class LoginErrorListener implements Response.ErrorListener {

    final WXEntryActivity activity;

    LoginErrorListener(WXEntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("WXEntryActivity", " wxLoginToServer 登录异常" + LoginInfoHolder.getUserName());
        // 提示用户并关闭空白界面
        Toast.makeText(activity, "微信登录失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
