// Stand-in for the Sina Weibo SDK (sign-in and sharing), which no registry here serves: only what the app calls.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Makes the IWeiboShareAPI. Weibo counts as installed when the package com.sina.weibo is
 * installed; registerApp succeeds only then, and sendRequest only after it. A sent request is kept
 * in lastRequest (the Weibo app would post it; the app registers no handler for the answer).
 */
public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static SendMultiMessageToWeiboRequest lastRequest;

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new StandInApi(context.getApplicationContext());
    }

    private static class StandInApi implements IWeiboShareAPI {
        private final Context context;
        private boolean registered;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp() {
            registered = isWeiboAppInstalled();
            return registered;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            if (!registered || request.multiMessage == null) {
                return false;
            }
            lastRequest = request;
            return true;
        }
    }
}
