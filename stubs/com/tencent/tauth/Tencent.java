// Stand-in for the Tencent QQ Open SDK (sign-in and sharing), which no registry here serves: only what the app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

/**
 * QQ sign-in and sharing without the QQ app. login answers at once (later, on the main looper) for a
 * local fake account: the openid is the name-based UUID of "openid:" + app id (32 upper-case hex
 * digits, the same on every login), the access token that of "token:" + app id + ":" + a login
 * counter (new on every login), expires_in 7776000 s (90 days). A QQ share is kept in lastQQShare;
 * shares are answered {"ret":0}, but an image share whose imageLocalUrl is no file is refused.
 */
public class Tencent {
    public static final long EXPIRES_IN = 7776000;
    public static Bundle lastQQShare;
    private static int loginCount = 0;

    private final QQToken token;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final String appId = token.getAppId();
        final int count = ++loginCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("ret", 0);
                    json.put("openid", hex("openid:" + appId));
                    json.put("access_token", hex("token:" + appId + ":" + count));
                    json.put("expires_in", String.valueOf(EXPIRES_IN));
                    listener.onComplete(json);
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
        return 0;
    }

    private static String hex(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    /** Login answers come straight to login's listener, never through an activity result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastQQShare = new Bundle(params);
        answerShare(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerShare(params, listener);
    }

    private void answerShare(final Bundle params, final IUiListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String image = params.getString("imageLocalUrl");
                if (params.getInt("req_type") == 5 && (image == null || !new File(image).isFile())) {
                    listener.onError(new UiError(-6, "image not found", image));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
    }
}
