/*
 * Starts QQ login from LoginActivity: shows the progress view, binds QQShareHelper to the activity
 * and starts login with the activity's qqListener, then resets the static clickLocked flag right
 * away.
 */
package com.prisafen.health.Login;

import android.view.View;

import com.prisafen.health.QQShareHelper;

class QqLoginClickListener implements View.OnClickListener 
{

    final LoginActivity activity;
    QqLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        
        
        activity.qqHelper=QQShareHelper.getInstance(activity);
        activity.progressView.setVisibility(View.VISIBLE);
        
        // This assignment replaces the one above, so qqHelper ends up obtained with the
        // application context.
        activity.qqHelper=QQShareHelper.getInstance(activity.getApplicationContext());
        activity.qqHelper.setActivity(activity);
        activity.qqHelper.login(activity.qqListener);
        
        LoginActivity.clickLocked = false;
        
    }

}
