/*
 * Receives the WeChat user-info reply. When the reply is not an error object, it passes the
 * nickname, together with the token and openid captured at request time, to the activity's server
 * login.
 */
package com.prisafen.health.wxapi;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseListener implements Response.Listener<JSONObject> {

    final WXEntryActivity activity;
    final String accessToken;
    final String openId;

    UserInfoResponseListener(WXEntryActivity wxEntryActivity, String accessToken, String openid) {
        this.activity = wxEntryActivity;
        this.accessToken = accessToken;
        this.openId = openid;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        Log.e("WXEntryActivity", jsonObject.toString());
        try {
            // The check runs on the whole serialized text. An error reply is only logged, and the
            // activity is left open.
            if (jsonObject.toString().contains("errcode")) {
                Log.e("WXEntryActivity", " getUserInfo errcode = " + jsonObject.get("errcode") + "; errmsg = " + jsonObject.get("errmsg"));
            } else {
                String nickname = jsonObject.get("nickname").toString();
                // headimgurl, sex and country are read for this log before loginToServer runs. A
                // reply missing any of them throws JSONException, and no login request is sent.
                Log.e("WXEntryActivity", " getUserInfo nickname = " + nickname + "; heaImgUrl = " + jsonObject.get("headimgurl").toString()
                        + "; sex = " + jsonObject.get("sex").toString() + "; countery = " + jsonObject.get("country").toString());
                activity.loginToServer(nickname, accessToken, openId);
            }
        } catch (JSONException e) {
            Log.e("WXEntryActivity", "e.printStackTrace() = ");
            e.printStackTrace();
        }
    }
}
