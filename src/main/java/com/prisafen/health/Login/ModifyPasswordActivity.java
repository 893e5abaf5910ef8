/*
 * Password-reset screen. onCreate initialises SMSSDK, registers smsHandler and binds the send-code
 * and modify buttons to their listener classes. modifyPassword sends the phone number and new
 * password through ConnectManager.modifyPassword with result and error listeners. tickCountdown
 * runs the send-code cooldown by posting countdownMessage to countdownHandler once a second.
 * onDestroy unregisters the SMS handlers.
 */
package com.prisafen.health.Login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.prisafen.health.R;
import com.prisafen.health.StatusBarHelper;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.e.request.LoginRequest;

public class ModifyPasswordActivity extends Activity {
	EditText phoneField;
	private EditText passwordField;
	EditText codeField;
	private Button sendCodeButton;
	private Button modifyButton;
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
	 * Field initialisers run before onCreate, so both handlers already exist when smsHandler is
	 * registered.
	 */
	EventHandler smsHandler = new ModifyPasswordSmsEventHandler(this);
	Handler countdownHandler = new ModifyPasswordSmsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		StatusBarHelper.setStatusBarColor(this, R.color.login_title);
		
			SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY",
					"YOUR_SMSSDK_APP_SECRET");
		

		// 注册短信回调接口
		SMSSDK.registerEventHandler(smsHandler);

		phoneField = (EditText) findViewById(R.id.modifypw_et_phonenumber);
		passwordField = (EditText) findViewById(R.id.modifypw_et_password);
		codeField = (EditText) findViewById(R.id.modifypw_et_verifycode);
		sendCodeButton = (Button) findViewById(R.id.modifypw_btn_sendverifycode);
		modifyButton = (Button) findViewById(R.id.modifypw_btn_modify);
		phoneField.setText("");

		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
		modifyButton.setOnClickListener(new ModifyPasswordSubmitCodeClickListener(this));
	}

	/** 修改密码 */
	final void modifyPassword() {
		String phone = phoneField.getText().toString().trim();
		String pw = passwordField.getText().toString().trim();
		// Trimmed input is checked, so a field holding only spaces counts as empty and nothing is
		// sent.
		if (phone.equals("") || pw.equals("")) {
			showToast("不能为空", Toast.LENGTH_SHORT);
			return;
		}
		ConnectManager connectManager = ConnectManager.getInstance();
		LoginRequest request = new LoginRequest();
		request.loginType = "0";
		// Reads the fields again rather than using the locals; both are trimmed the same way, so
		// the values match.
		request.phoneNumber = phoneField.getText().toString().trim();
		request.password = passwordField.getText().toString().trim();
		request.token = "";
		request.username = "";
		connectManager.modifyPassword(request,
				new ModifyPasswordResultListener(this),
				new ModifyPasswordErrorListener(this));
	}

	/**
	 * Each call with time left disables the button, shows the remaining seconds and posts
	 * countdownMessage one second later for countdownHandler. Starting at 60, the label shows 60
	 * down to 1 over 60 seconds. The call at 0 then re-enables the button, restores its text and
	 * resets to 60 without posting again.
	 */
	final void tickCountdown() {
		if (countdownSeconds <= 0) {
			// 按钮变为可点击
			sendCodeButton.setClickable(true);
			countdownSeconds = 60;
			sendCodeButton.setText("发送验证码");
		} else {
			// 按钮变为不可点击
			sendCodeButton.setClickable(false);
			sendCodeButton.setText("" + countdownSeconds);
			countdownSeconds--;
			countdownHandler.sendEmptyMessageDelayed(countdownMessage, 1000);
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
