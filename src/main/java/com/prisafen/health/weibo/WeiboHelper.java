/*
 * Keeps one static helper tied to the latest activity. Each construction creates the Weibo share
 * API stored in LoginActivity.weiboShareApi. It then records in the static registered flag whether
 * the Weibo app is installed and the API was registered. getInstance rebuilds the helper, and with
 * it the API, whenever it is given an activity other than the one it holds.
 */
package com.prisafen.health.weibo;

import android.app.Activity;
import android.util.Log;

import com.prisafen.health.Login.LoginActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.lang.ref.WeakReference;

public class WeiboHelper {
    public static WeiboHelper instance;
    public static boolean registered = false;
    boolean initialized = false;
    // weak, so the static instance doesn't keep a destroyed activity and its views
    WeakReference<Activity> activity;
    private WeiboHelper(Activity activity) {
        Log.i("QQHelper", "----------------------构造函数");
        this.activity = new WeakReference<Activity>(activity);
        initApi();
    }

    /**
     * Compares by identity with the weakly held activity. Once that activity has been collected,
     * get() returns null, so any non-null argument then builds a new helper. On the very first
     * call, the helper built above passes the identity check and is returned.
     */
    public static WeiboHelper getInstance(Activity activity) {
        if(instance == null) {
            instance = new WeiboHelper(activity);
        }
        if(activity == instance.activity.get()) {
            return instance;
        } else {
            instance = new WeiboHelper(activity);
            return instance;
        }
    }

    public void initApi() {

            if (LoginActivity.weiboShareApi == null) {
                LoginActivity.weiboShareApi = WeiboShareSDK.createWeiboAPI(activity.get(), "YOUR_WEIBO_APP_KEY");
            }
            LoginActivity.weiboShareApi = WeiboShareSDK.createWeiboAPI(activity.get(), "YOUR_WEIBO_APP_KEY");

            // registered is true only when isWeiboAppInstalled() returns true, and registerApp() is called only in that case.
            boolean isInstalledWeibo = LoginActivity.weiboShareApi.isWeiboAppInstalled();
            if (!isInstalledWeibo) {
                registered = false;
            } else {
                LoginActivity.weiboShareApi.registerApp();
                registered = true;
            }

    }

}
