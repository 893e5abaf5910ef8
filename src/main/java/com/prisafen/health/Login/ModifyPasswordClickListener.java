/*
 * Opens ModifyPasswordActivity from the LoginActivity it was built with when its view is clicked;
 * the login screen is not finished here.
 */
package com.prisafen.health.Login;

import android.content.Intent;
import android.view.View;

class ModifyPasswordClickListener implements View.OnClickListener 
{

    final LoginActivity activity;
    ModifyPasswordClickListener(LoginActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) 
    {        
        Intent intent = new Intent(activity,
            ModifyPasswordActivity.class);
        activity.startActivity(intent);                    
    }
    
}
