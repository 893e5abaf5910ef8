package com.prisafen.health.wxapi;

import android.util.Log;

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

        try {
            token = jsonObject.get("access_token").toString();
            openid = jsonObject.get("openid").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("WXEntryActivity", " getToken getToken = " + (token == null ? null : "***") + "; openid = " + openid);
        if (token != null && !token.equals("")) {
            activity.requestUserInfo("https://api.weixin.qq.com/sns/userinfo", token, openid);
        }
    }
}
