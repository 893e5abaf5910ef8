/*
 * Runnable that repeats the access-token exchange using the activity's stored authorization code
 * and the shared static credentials and token URL.
 */
package com.prisafen.health.wxapi;

class RetryTokenTask implements Runnable {

    final WXEntryActivity activity;

    RetryTokenTask(WXEntryActivity wxEntryActivity) {
        this.activity = wxEntryActivity;
    }

    @Override
    public void run() {
         activity.requestAccessToken(WXEntryActivity.accessTokenUrl, WXEntryActivity.appId, WXEntryActivity.appSecret, activity.code);
    }
}
