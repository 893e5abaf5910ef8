package com.prisafen.health.Login;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisafen.health.net.LoginInfoHolder;

class WeiboLoginErrorListener implements Response.ErrorListener {
	final LoginActivity activity;
	
	WeiboLoginErrorListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError arg0) {
		Log.e("weibo_login登陆",
				" weibo login 登录异常" + LoginInfoHolder.getUserName()); 
	}

}
