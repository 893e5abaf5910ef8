/*
 * Handles the server reply to LoginActivity.loginWithWeibo. OK and AlreadyLoginError both count as
 * a successful login: LoginActivity finishes and MainActivity opens. Every reply code is logged,
 * and other codes give the user no message.
 */
package com.prisafen.health.Login;

import android.content.Intent;
import android.util.Log;

import com.prisafen.health.MainActivity;
import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.LoginResponse;

class WeiboLoginResponseListener implements ResultListener {
	final LoginActivity activity;

	WeiboLoginResponseListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(BaseResponse s) {
		// The reply is cast to LoginResponse, so any other BaseResponse type reaching this
		// listener throws ClassCastException.
		LoginResponse loginResponse = (LoginResponse) s;

		// 若成功登陆则进行跳转
		if (loginResponse.getResultCode() == BaseResponse.ResultCode.OK
				|| loginResponse.getResultCode() == BaseResponse.ResultCode.AlreadyLoginError) {
			activity.finish();
			Intent intent = new Intent(activity,
					MainActivity.class);
			activity.startActivity(intent);
		}
		Log.e("weibo_login登陆",
				" weibo login loginResponse.getErrorCode() = "
						+ loginResponse.getResultCode().toString());
	}
	
}
