package com.prisafen.health.Login;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisafen.health.net.LoginInfoHolder;

class LoginNetworkErrorListener implements Response.ErrorListener 
{

    final LoginActivity.LoginTask loginListener;

    LoginNetworkErrorListener(LoginActivity.LoginTask loginActivity) {
        this.loginListener = loginActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Toast.makeText(loginListener.activity, "网络异常" + LoginInfoHolder.getUserName(), 0).show();
        // Ends the wait without touching succeeded, so a network error never counts as a
        // successful login.
        loginListener.running = false;
    }
}
