/*
 * Receives the JSON reply of the token exchange and pulls out access_token and openid. It then
 * either continues to the user-info request or reports failure and closes the activity.
 */
package com.prisafen.health.wxapi;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TokenResponseListener implements Response.Listener<JSONObject> {

    final WXEntryActivity activity;

    TokenResponseListener(WXEntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        String token = null;
        String openid = null;

        // A missing access_token throws before either value is set, so both stay null and control
        // reaches the failure branch. A missing openid leaves only openid null while the token is
        // kept.
        try {
            token = jsonObject.get("access_token").toString();
            openid = jsonObject.get("openid").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token itself is masked in the log; only whether it exists is shown.
        Log.e("WXEntryActivity", " getToken getToken = " + (token == null ? null : "***") + "; openid = " + openid);
        if (token != null && !token.equals("")) {
            activity.requestUserInfo("https://api.weixin.qq.com/sns/userinfo", token, openid);
        } else {
            // 取不到 access_token（如 code 已过期）：提示用户并关闭空白界面
            Toast.makeText(activity, "微信登录失败", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
