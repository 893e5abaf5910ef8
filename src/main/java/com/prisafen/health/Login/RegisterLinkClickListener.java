/*
 * Opens RegisterActivity from the login screen's register link; LoginActivity is not finished, so
 * back returns to it.
 */
package com.prisafen.health.Login;

import android.content.Intent;
import android.view.View;

class RegisterLinkClickListener implements View.OnClickListener {
	final LoginActivity activity;

	RegisterLinkClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 跳转到注册页面
		Intent intent = new Intent(activity, RegisterActivity.class);
		this.activity.startActivity(intent);
	}
}
