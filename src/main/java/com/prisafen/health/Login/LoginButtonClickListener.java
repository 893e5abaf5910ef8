/*
 * Starts the phone-and-password login from the sign-in button, then resets
 * LoginActivity.clickLocked. attemptLogin returns as soon as the task is started, so the reset
 * happens before any result arrives.
 */
package com.prisafen.health.Login;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginButtonClickListener(LoginActivity activity) {
		this.activity =activity;
	}
	
	@Override
	public void onClick(View arg0) {
			activity.attemptLogin();
			LoginActivity.clickLocked = false;
	}
}
