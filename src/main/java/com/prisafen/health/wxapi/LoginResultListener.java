/*
 * Handles the app server's answer to the WeChat-based login. On success, or when the server
 * reports the user is already logged in, it opens the main screen and closes the entry activity.
 * The result code is logged in every case.
 */
package com.prisafen.health.wxapi;

import android.content.Intent;
import android.util.Log;

import com.prisafen.health.MainActivity;
import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.LoginResponse;

class LoginResultListener implements ResultListener {

    final WXEntryActivity activity;

    LoginResultListener(WXEntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    @Override
    public void onResult(BaseResponse response) {
        // The cast requires the delivered response to be a LoginResponse; any other BaseResponse
        // subtype throws ClassCastException here.
        LoginResponse loginResponse = (LoginResponse) response;
        // Any other result code is only logged, and the entry activity is left open.
        if (loginResponse.getResultCode() == BaseResponse.ResultCode.OK || loginResponse.getResultCode() == BaseResponse.ResultCode.AlreadyLoginError) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
        Log.e("WXEntryActivity", " wxLoginToServer loginResponse.getErrorCode() = " + loginResponse.getResultCode().toString());

    }
}
