/*
 * Handles the server's reply to a login made with QQ credentials. OK and AlreadyLoginError both
 * copy the open id, access token and expiry from QQShareHelper's static fields into SharedPrefs,
 * then open MainActivity and finish the login screen; any other code saves nothing and leaves the
 * user there. The result code is logged in every case.
 */
package com.prisafen.health.Login;

import android.content.Intent;
import android.util.Log;

import com.prisafen.health.MainActivity;
import com.prisafen.health.QQShareHelper;
import com.prisafen.health.Util.SharedPrefs;
import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.LoginResponse;

class QqLoginResponseListener implements ResultListener 
{

    final LoginActivity activity;
    QqLoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        LoginResponse loginResponse = (LoginResponse) response;

       
        // AlreadyLoginError is treated like OK: both save the QQ credentials and open
        // MainActivity.
        if(loginResponse.getResultCode() == BaseResponse.ResultCode.OK||loginResponse.getResultCode() == BaseResponse.ResultCode.AlreadyLoginError)
        {
            QQShareHelper.getInstance(activity);

            SharedPrefs sp = SharedPrefs.getInstance();
            sp.putString("QQ_OpenID", QQShareHelper.openId);
            sp.putString("QQ_AccessToken", QQShareHelper.accessToken);
            sp.putString("QQ_Expire", QQShareHelper.expiresIn);
            
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
            
        }

        // getResultCode() must not return null here, or toString throws NullPointerException.
        Log.e("qq_login登陆"," qq login loginResponse.getErrorCode() = " + loginResponse.getResultCode().toString());
        
    }
}
