/*
 * Registration screen. onCreate initialises SMSSDK, registers smsHandler and binds the send-code
 * view and register button to their listener classes. register validates phone, password and
 * username and sends them through ConnectManager.register, with RegisterResponseListener and
 * RegisterErrorListener handling the reply. tickCountdown runs the send-code cooldown by posting
 * countdownMessage to countdownHandler every second. onDestroy unregisters the SMS handlers.
 */
package com.prisafen.health.Login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.prisafen.health.R;
import com.prisafen.health.StatusBarHelper;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.e.request.RegisterRequest;

/**
 * 用户注册Activity
 */
public class RegisterActivity extends Activity {
	EditText phoneField;
	private EditText usernameField;
	private EditText passwordField;
	EditText codeField;
	private TextView sendCodeView;
	private Button registerButton;
	/**
	 * Seconds left in the send-code cooldown; tickCountdown resets it to 60 once it reaches 0.
	 */
	private int countdownSeconds = 60;
	String phone;

	/**
	 * Message codes shared with the handler classes; tickCountdown posts countdownMessage.
	 */
	static final int countdownMessage = 255;
	static final int smsResultMessage = 256;
	/**
	 * Created during field initialisation, so smsHandler exists before onCreate registers it.
	 */
	EventHandler smsHandler = new RegisterSmsEventHandler(this);
	Handler countdownHandler = new RegisterSmsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		StatusBarHelper.setStatusBarColor(this, R.color.login_title);
		// An exception from SDK initialisation is only printed, and setup carries on with
		// registering the handler and the views.
		try {
			SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY",
					"YOUR_SMSSDK_APP_SECRET");
		} catch (Exception e) {
			e.printStackTrace();
		}

		SMSSDK.registerEventHandler(smsHandler);
		this.phoneField = (EditText) this.findViewById(R.id.register_et_phonenumber);
		this.usernameField = (EditText) this.findViewById(R.id.register_et_username);
		this.passwordField = (EditText) this.findViewById(R.id.register_et_password);
		this.codeField = (EditText) this.findViewById(R.id.register_et_verifycode);
		this.sendCodeView = (TextView) this.findViewById(R.id.register_tv_sendverifycode);
		this.registerButton = (Button) this.findViewById(R.id.register_btn_register);
		phoneField.setText("");

		sendCodeView.setOnClickListener(new RegisterSendCodeClickListener(
				this));
		registerButton.setOnClickListener(new SubmitCodeClickListener(this));
		Log.i("RegisterActivity", "--> --> --> onCreate 5");
	}

	final void register() {
		String phone = this.phoneField.getText().toString().trim();
		String pw = this.passwordField.getText().toString().trim();
		String username = this.usernameField.getText().toString().trim();
		// All three trimmed fields must be non-empty; otherwise a toast is shown and no request is
		// sent.
		if (phone.equals("") || pw.equals("") || username.equals("")) {
			this.showToast("不能为空", Toast.LENGTH_SHORT);
			return;
		}
		ConnectManager connectManager = ConnectManager.getInstance();
		RegisterRequest registerRequest = new RegisterRequest();
		// Only the password form is used for registration: token is empty and the username comes
		// from the form.
		registerRequest.loginType = "0";
		registerRequest.phoneNumber = phone;
		registerRequest.password = pw;
		registerRequest.token = "";
		registerRequest.username = username;
		connectManager.register(registerRequest,
				new RegisterResponseListener(this), new RegisterErrorListener(
						this));
	}

	/**
	 * Each call with time left disables the view, shows the seconds and posts countdownMessage one
	 * second later. From 60 it shows 60 down to 1. The call at 0 then restores the clickable label
	 * and resets the count without posting again.
	 */
	final void tickCountdown() {
		if (countdownSeconds <= 0) {
			this.sendCodeView.setClickable(true);
			countdownSeconds = 60;
			this.sendCodeView.setText("发送验证码");
		} else {
			this.sendCodeView.setClickable(false);
			this.sendCodeView.setText("" + countdownSeconds);
			countdownSeconds--;
			this.countdownHandler.sendEmptyMessageDelayed(countdownMessage,
					1000);
		}
	}

	final void showToast(String message, int duration) {
		Toast.makeText(this, message, duration).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters every SMSSDK event handler, not only smsHandler.
		SMSSDK.unregisterAllEventHandler();
	}

}
