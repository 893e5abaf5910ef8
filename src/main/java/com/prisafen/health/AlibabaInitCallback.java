/*
 * Reacts to the Alibaba SDK's init result: on success it registers a session listener with the
 * login service, and onFailure does nothing.
 */
package com.prisafen.health;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;

class AlibabaInitCallback implements InitResultCallback{

    final MainActivity activity;

    AlibabaInitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The new listener gets this callback as parent, which gives it a path to the MainActivity
        // held here.
        AlibabaSDK.getService(LoginService.class).setSessionListener(new AlibabaSessionListener(this));

    }

    @Override
    public void onFailure(int code, String message) {
    }

}
