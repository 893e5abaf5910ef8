/*
 * Register button handler: it submits the trimmed phone number and code to SMSSDK for
 * verification, or shows a toast if the code is empty. It does not call RegisterActivity.register
 * itself.
 */
package com.prisafen.health.Login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

/** 注册页面提交验证码 */
class SubmitCodeClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	SubmitCodeClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(this.activity.codeField.getText().toString().trim())) {
			SMSSDK.submitVerificationCode("86", this.activity.phoneField.getText()
					.toString().trim(), this.activity.codeField.getText().toString()
					.trim());
		} else {
			this.activity.showToast("验证码不能为空", Toast.LENGTH_SHORT);
		}
	}

}
