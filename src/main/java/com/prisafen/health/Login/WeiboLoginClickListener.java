/*
 * Starts Weibo login from LoginActivity: shows the progress view, builds the auth info and SSO
 * handler, stores WeiboHelper in a static field and, if it reports registered, authorizes with a
 * WeiboAuthListener; otherwise a toast asks for another login method.
 */
package com.prisafen.health.Login;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.prisafen.health.weibo.WeiboHelper;

class WeiboLoginClickListener implements View.OnClickListener 
{

    final LoginActivity activity;
    WeiboLoginClickListener(LoginActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) 
    {
        activity.progressView.setVisibility(View.VISIBLE);
        
        // A new auth info and SSO handler are built on every click and stored on
        // LoginActivity, replacing any from an earlier click.
        activity.weiboAuthInfo=
            new com.sina.weibo.sdk.auth.AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        
        LoginActivity.weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(activity, activity.weiboAuthInfo);
        WeiboHelper weiboHelper=LoginActivity.weiboHelper=WeiboHelper.getInstance(activity);
        
        // On this branch the progress view made visible above is left showing.
        if(!weiboHelper.registered)
        {
            Toast.makeText(activity, "您尚未安装微博，请选择其他登陆方式", Toast.LENGTH_SHORT).show();
            
        }
        else
        {
            Log.e("tester", "-----weibo Click");
            // Passing this listener lets the WeiboAuthListener reach the activity through
            // clickListener.activity when authorization completes.
            LoginActivity.weiboSsoHandler.authorize(new WeiboAuthListener(this));
            Log.e("tester", "weibo Click");
            
        }
    }
    
}
