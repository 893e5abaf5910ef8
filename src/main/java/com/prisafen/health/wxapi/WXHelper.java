/*
 * Creates and registers the shared WeChat API object stored in LoginActivity.wxApi, keeping one
 * helper per activity. Construction always runs initWxApi. That method replaces wxApi with a fresh
 * SDK instance and sets the static registered flag to whether the WeChat app is installed.
 */
package com.prisafen.health.wxapi;

import android.app.Activity;
import android.util.Log;

import com.prisafen.health.Login.LoginActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXHelper {
    public static boolean registered = false;
    boolean initialized = false;
    Activity activity;
    public static WXHelper instance;

    private WXHelper(Activity activity) {
        Log.i("WXhelp", "----------------------构造函数");
        this.activity = activity;
        initWxApi(this.activity);
    }

    // Recreates the helper whenever it is requested for a different activity
    public static WXHelper getInstance(Activity activity) {
        if (instance == null)
            instance = new WXHelper(activity);
        // Activities are compared by reference. On the first call the new helper already holds
        // this activity, so it is not built twice.
        if (activity != instance.activity) {
            instance = new WXHelper(activity);
        }

        return instance;
    }

    public void initWxApi(Activity activity) {
        if (LoginActivity.wxApi == null)
            LoginActivity.wxApi = WXAPIFactory.createWXAPI(activity, LoginActivity.wxAppId, false);

        LoginActivity.wxApi = WXAPIFactory.createWXAPI(activity, LoginActivity.wxAppId, true);

        if (!LoginActivity.wxApi.isWXAppInstalled()) {
            registered = false;
        } else {
            LoginActivity.wxApi.registerApp(LoginActivity.wxAppId);
            registered = true;
        }
    }
}
