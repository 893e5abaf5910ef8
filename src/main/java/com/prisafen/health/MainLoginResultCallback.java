/*
 * Watches the result of a MainActivity request for an expired login; in that case it opens
 * LoginActivity and asks MainActivity to show its expired-login dialog.
 */
package com.prisafen.health;

import android.content.Intent;

import com.prisafen.health.Login.LoginActivity;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NormalResponse;
import com.prisafen.health.net.ResultListener;

class MainLoginResultCallback implements ResultListener {

    final MainActivity activity;

    MainLoginResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        NormalResponse r = (NormalResponse) baseResponse;
        if (r.getResultCode() == BaseResponse.ResultCode.LoginExpired) {
            // The login screen is started before the dialog is shown, and both happen for the same
            // result.
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.showLoginExpiredDialog();
        }
        if (r.getResultCode()== BaseResponse.ResultCode.OK) {}
    }

}
