/*
 * Receives the QQ SDK's user-info callback for LoginActivity. On completion the response is cast
 * to JSONObject, its nickname is stored in the static QQShareHelper.qqName and loginWithQq is
 * called, so the name is in place before the server login starts. Cancel and error are only logged
 * and start no login.
 */
package com.prisafen.health.Login;

import android.util.Log;

import com.prisafen.health.QQShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {

    final LoginActivity activity;
    QqUserInfoListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Log.i("qq_user_info","-------------------------- onCancel");
        
        
    }

    @Override
    public void onComplete(Object response) 
    {
        Log.i("qq_user_info","--------------------------onComplete");
        JSONObject json = (JSONObject)response;
        try 
        {
            Log.i("qq_user_info","--------------------------"+json.toString());
            // A missing nickname throws JSONException, which is only printed, so loginWithQq
            // is not called.
            QQShareHelper.qqName=json.getString("nickname");
            activity.loginWithQq();
            
        } catch (JSONException e) 
        {
            e.printStackTrace();
        }
        
    }

    @Override
    public void onError(UiError error) 
    {
        Log.i("qq_user_info","-------------------------- onError");
       
        
    }
    
    
}
