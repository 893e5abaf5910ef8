/*
 * Starts WeChat login from LoginActivity when WXHelper reports registered, otherwise shows a
 * toast. It shows the progress view, sends a SendAuth request with scope snsapi_userinfo through
 * the static wxApi, resets clickLocked and finishes the login screen right after sending, without
 * waiting for the reply.
 */
package com.prisafen.health.Login;

import android.view.View;
import android.widget.Toast;

import com.prisafen.health.wxapi.WXHelper;
import com.tencent.mm.sdk.modelmsg.SendAuth;

class WeChatLoginClickListener implements View.OnClickListener 
{

    final LoginActivity activity;
    WeChatLoginClickListener(LoginActivity activity) 
    {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) 
    {
        WXHelper wxHelper=activity.wxHelper;
        
        if(!wxHelper.registered)
        {
            Toast.makeText(activity, "您尚未安装微信，请选择其他登陆方式", Toast.LENGTH_SHORT).show();
        }
        else
        {
            SendAuth.Req req = new SendAuth.Req();  
            activity.progressView.setVisibility(View.VISIBLE);
            req.scope = "snsapi_userinfo";  
            req.state = "health_demo";  
            LoginActivity.wxApi.sendReq(req); 
            LoginActivity.clickLocked = false;
            activity.finish();
            
        }
        
    }
    
}
