// Stand-in for the Sina Weibo SDK (sign-in and sharing), which no registry here serves: only what the app calls.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

/**
 * Weibo sign-in without the Weibo app: authorize answers later, on the main looper, with the token
 * Bundle of a local fake account: "uid" is 1000000000 plus the hash of "uid:" + app key (the same
 * on every sign-in), "access_token" the name-based UUID of "token:" + app key + ":" + a counter
 * (32 hex digits, new on every sign-in), "expires_in" 7776000 s (90 days).
 */
public class SsoHandler {
    private static int authCount = 0;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        final String appKey = authInfo.getAppKey();
        final int count = ++authCount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle values = new Bundle();
                values.putString("uid", String.valueOf(1000000000L + (("uid:" + appKey).hashCode() & 0x7fffffff)));
                String seed = "token:" + appKey + ":" + count;
                values.putString("access_token", UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", ""));
                values.putString("expires_in", "7776000");
                listener.onComplete(values);
            }
        });
    }

    /** authorize answers its listener directly, so no activity result is ever waiting here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
