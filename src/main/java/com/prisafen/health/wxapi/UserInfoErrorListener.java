/*
 * Handles a network or HTTP failure of the user-info request: it logs the Volley error with its
 * stack trace, shows a WeChat-login-failed toast and closes the entry activity.
 */
package com.prisafen.health.wxapi;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserInfoErrorListener implements Response.ErrorListener {
    final WXEntryActivity activity;

    UserInfoErrorListener(WXEntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("WXEntryActivity", volleyError.getMessage(), volleyError);
        // 提示用户并关闭空白界面
        Toast.makeText(activity, "微信登录失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
