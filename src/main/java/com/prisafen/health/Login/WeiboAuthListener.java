package com.prisafen.health.Login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * Turns the Weibo authorization bundle into LoginActivity.weiboAuth.
 */
class WeiboAuthListener implements com.sina.weibo.sdk.a.c 
{

    final WeiboLoginClickListener clickListener;
    WeiboAuthListener(WeiboLoginClickListener clickListener) 
    {
        this.clickListener = clickListener;
    }

    @Override
    public void a(Bundle data) 
    {
        
        LoginActivity.weiboAuth = com.sina.weibo.sdk.a.b.a(data);
        // On a true result the activity logs in with Weibo and clickLocked is set. Otherwise only
        // a non-empty code from the bundle is logged.
        if (LoginActivity.weiboAuth.a()) 
        {
            clickListener.activity.loginWithWeibo();
            LoginActivity.clickLocked = true;
                    
        } else 
        {
            String code = data.getString("code", "");
            if (!TextUtils.isEmpty(code)) 
            {
                Log.d("Obtained the code: ", code);
            }
        }
        
    }

    /**
     * Nothing is done here.
     */
    @Override
    public void a() 
    {
        
    }


    @Override
    public void a(com.sina.weibo.sdk.c.c error) 
    {
        
    }

    
}
