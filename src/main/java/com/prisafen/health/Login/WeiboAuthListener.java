/*
 * Receives the result of the Weibo SSO authorization started by WeiboLoginClickListener. The token
 * parsed from the bundle goes into the static LoginActivity.weiboAuth; if its session is valid,
 * loginWithWeibo is called and clickLocked is set. An invalid session only logs any returned code,
 * and cancel and exceptions do nothing, so nothing here hides the progress view.
 */
package com.prisafen.health.Login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener 
{

    final WeiboLoginClickListener clickListener;
    WeiboAuthListener(WeiboLoginClickListener clickListener) 
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete(Bundle data) 
    {
        
        LoginActivity.weiboAuth = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(data);
        if (LoginActivity.weiboAuth.isSessionValid()) 
        {
            clickListener.activity.loginWithWeibo();
            LoginActivity.clickLocked = true;
                    
        } else 
        {
            // Defaults to an empty string, so a bundle without a code key logs nothing.
            String code = data.getString("code", "");
            if (!TextUtils.isEmpty(code)) 
            {
                Log.d("Obtained the code: ", code);
            }
        }
        
    }

    @Override
    public void onCancel() 
    {
        
    }


    @Override
    public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException error) 
    {
        
    }

    
}
