/*
 * Volley error callback for the Weibo login request. It logs the stored user name, hides
 * LoginActivity's progress view and shows a network failure toast, leaving the user on the login
 * screen to retry.
 */
package com.prisafen.health.Login;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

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
		// 收起进度条并提示用户登录没有成功
		activity.progressView.setVisibility(View.GONE);
		Toast.makeText(activity, "登录失败，网络异常", Toast.LENGTH_SHORT).show();
	}

}
