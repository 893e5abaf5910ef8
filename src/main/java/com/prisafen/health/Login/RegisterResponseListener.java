/*
 * Handles the server's reply to a registration request sent by RegisterActivity.register. Success,
 * already-logged-in and user-exists results all store the returned session id in
 * HealthApplication.sessionId. They then open MainActivity and finish the registration screen. A
 * phone format error gets its own toast, and every other code gets a generic failure toast.
 */
package com.prisafen.health.Login;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.MainActivity;
import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.RegisterResponse;

class RegisterResponseListener implements ResultListener {
	final RegisterActivity activity;

	RegisterResponseListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseResponse s) {
		// The reply is cast to RegisterResponse, so any other BaseResponse type reaching this
		// listener throws ClassCastException.
		RegisterResponse registerResponse = (RegisterResponse) s;
		Log.e("register", " registerResponse registerResponse.getErrorCode() = "
				+ registerResponse.getResultCode());
		// An existing user or an existing login is treated the same as a fresh registration, and
		// the session id is stored in each case.
		if (registerResponse.getResultCode() == BaseResponse.ResultCode.OK
				|| registerResponse.getResultCode() == BaseResponse.ResultCode.AlreadyLoginError
				|| registerResponse.getResultCode() == BaseResponse.ResultCode.UserExistError) {
			
					HealthApplication.sessionId 
				=registerResponse.getSessionId();			
			Intent intent = new Intent(activity,
					MainActivity.class);
			activity.startActivity(intent);
			// Finishing removes the registration screen, so back from MainActivity does not return
			// to it.
			activity.finish();
		} else if (registerResponse.getResultCode() == BaseResponse.ResultCode.PhonenumberFormatError) {
			Toast.makeText(activity, "手机号码格式不正确",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT)
					.show();
		}
		
	}
	
}
