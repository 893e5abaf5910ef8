/*
 * Handles a failed login request from Volley by showing a short toast with the stored user name
 * and ending the LoginTask it was built with; the VolleyError itself is not inspected.
 */
package com.prisafen.health.Login;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisafen.health.net.LoginInfoHolder;

class LoginNetworkErrorListener implements Response.ErrorListener 
{

    final LoginActivity.LoginTask loginTask;

    LoginNetworkErrorListener(LoginActivity.LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Toast.makeText(loginTask.activity, "网络异常" + LoginInfoHolder.getUserName(), Toast.LENGTH_SHORT).show();
        // Only running is cleared; succeeded is not touched here.
        loginTask.running = false;
    }
}
