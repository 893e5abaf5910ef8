/*
 * Volley error callback for registration: any network or server error only shows a short failure
 * toast on RegisterActivity, and the form stays as entered.
 */
package com.prisafen.health.Login;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterErrorListener implements Response.ErrorListener {
	final RegisterActivity activity;
	
	RegisterErrorListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError arg0) {
		// 网络或服务器出错：告诉用户注册没有成功
		activity.showToast("注册失败，网络异常", Toast.LENGTH_SHORT);
	}

}
