/*
 * Login screen offering phone-and-password sign-in plus WeChat, QQ and Weibo buttons, each wired
 * to its own listener class in onCreate. attemptLogin validates the fields and starts a LoginTask.
 * The task sends a LoginRequest through ConnectManager and waits on its running flag, and its
 * result and error listeners must clear that flag. onLoginResult then opens MainActivity or marks
 * the password field. QQ and Weibo authorisation results arrive in onActivityResult, and
 * loginWithQq or loginWithWeibo send LoginRequests with other loginType codes. Several fields are
 * public or static so the separate listener classes can reach them.
 */
package com.prisafen.health.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.health.MainActivity;
import com.prisafen.health.QQLoginListener;
import com.prisafen.health.QQShareHelper;
import com.prisafen.health.R;
import com.prisafen.health.StatusBarHelper;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.e.request.LoginRequest;
import com.prisafen.health.weibo.WeiboHelper;
import com.prisafen.health.wxapi.WXHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class LoginActivity extends Activity
{

	public static String wxAppId = "YOUR_WX_APP_ID";
	/**
	 * LoginButtonClickListener sets this back to false after every sign-in click.
	 */
	public static Boolean clickLocked = false;

	// 用于记录用户第一次点击“返回键”的时间
	long lastBackPressTime = 0;

	// 密码登录的任务
	private LoginTask loginTask = null;

	// UI references.
	private EditText phoneField;
	private EditText passwordField;
	TextView registerLink;
	TextView forgetLink;
	public ImageView weixinButton;
	public ImageView qqButton;
	public ImageView weiboButton;
	/**
	 * loginWithWeibo reads the token from this, so it must be set before that call.
	 */
	public static com.sina.weibo.sdk.auth.Oauth2AccessToken weiboAuth;
	IUiListener qqListener;
	View progressView;
	private View formView;
	public WXHelper wxHelper;
	public static IWXAPI wxApi;
	/**
	 * loginWithQq reads openId and qqName from this helper, so it must hold them before that call.
	 */
	QQShareHelper qqHelper;
	public static WeiboHelper weiboHelper;
	com.sina.weibo.sdk.auth.AuthInfo weiboAuthInfo;
	public static com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;
	public static  com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboShareApi;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// UI 配置
		StatusBarHelper.setStatusBarColor(this, R.color.login_title);
		phoneField = (EditText) findViewById(R.id.login_et_phonenumber);
		passwordField = (EditText) findViewById(R.id.login_et_password);

		registerLink = (TextView) findViewById(R.id.login_tv_register);
		forgetLink = (TextView) findViewById(R.id.login_tv_forget);
		weixinButton = (ImageView) findViewById(R.id.login_imv_weixin);
		qqButton = (ImageView) findViewById(R.id.login_imv_qq);
		weiboButton = (ImageView) findViewById(R.id.login_imv_weibo);
		formView = findViewById(R.id.login_form);
		progressView = findViewById(R.id.login_progress);

		Button signInButton = (Button) findViewById(R.id.login_btn_login);
		signInButton.setOnClickListener(new LoginButtonClickListener(this));
		
		weiboButton.setImageResource(R.drawable.btn_cilck_item_weibo_login);
		weixinButton.setImageResource(R.drawable.btn_cilck_share_item_weixin);
		qqButton.setImageResource(R.drawable.btn_cilck_item_qq_login);

		WXHelper.getInstance(this);

		registerLink.setOnClickListener(new RegisterLinkClickListener(this));
		forgetLink.setOnClickListener(new ModifyPasswordClickListener(this));
		weixinButton.setOnClickListener(new WeChatLoginClickListener(this));
		// qqListener must exist before onActivityResult wraps it in a QQLoginListener.
		initQqListener();
		qqButton.setOnClickListener(new QqLoginClickListener(this));
		weiboButton.setOnClickListener(new WeiboLoginClickListener(this));

	}

	/**
	 * QQ授权登录回调的监听器，在onActivityResult中使用
	 */
	private void initQqListener()
	{
		qqListener = new QqUserInfoListener(this);
	}

	public void loginWithQq()
	{
		ConnectManager connectManager = ConnectManager.getInstance();
		LoginRequest request = new LoginRequest();
		request.loginType = "2";
		request.phoneNumber = "";
		// The QQ openId is sent as both password and token, with an empty phone number.
		request.password = qqHelper.openId;
		request.token = qqHelper.openId;
		request.username = qqHelper.qqName;
		connectManager.login(request, new QqLoginResponseListener(this),
				new QqLoginErrorListener(this));
	}

	/**
	 * 尝试用手机号和密码登录
	 */
	final void attemptLogin()
	{
		// A non-null task means an attempt is in flight; returning here blocks a second one until
		// onLoginResult or onCancelled clears the field.
		if (loginTask != null)
		{
			return;
		}

		// Reset errors.
		phoneField.setError(null);
		passwordField.setError(null);

		// Store values at the time of the login attempt.
		String phoneNumber = phoneField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();

		// Both fields are checked before anything is sent. The phone check runs last, so when both
		// fail focusView ends on the phone field.
		boolean cancel = false;
		View focusView = null;

		// 检查有效性
		if (TextUtils.isEmpty(password) || !isPasswordValid(password))
		{
			passwordField
					.setError(getString(R.string.error_invalid_password));
			focusView = passwordField;
			cancel = true;
		}

		if (TextUtils.isEmpty(phoneNumber))
		{
			phoneField.setError(getString(R.string.error_field_required));
			focusView = phoneField;
			cancel = true;
		}
		else if (!isPhoneValid(phoneNumber))
		{
			phoneField.setError(getString(R.string.error_invalid_phonenumber));
			focusView = phoneField;
			cancel = true;
		}

		if (cancel)
		{
			// focusView is never null here, because every branch that sets cancel also sets
			// focusView.
			focusView.requestFocus();
		}
		else
		{
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
			progressView.setVisibility(View.VISIBLE);

			// The task keeps the trimmed values it was given here, so edits made while it runs do
			// not change the request.
			loginTask = new LoginTask(phoneNumber, password);

			// 异步执行
			loginTask.execute((Void) null);
		}
	}

	/**
	 * Only the length is checked: an 11-character entry passes and a 10-character one fails, with
	 * no check for digits.
	 */
	private boolean isPhoneValid(String phone)
	{
		// 对手机号做校验
		return phone.length() > 10;
	}

	/**
	 * Passes for more than four characters: "abcde" is accepted, "abcd" is rejected.
	 */
	private boolean isPasswordValid(String password)
	{
		// 对密码做校验
		return password.length() > 4;
	}

	/**
	 * 密码登录的异步任务，循环等待服务器的响应
	 */
	public class LoginTask extends AsyncTask<Void, Void, Boolean>
	{
		private final String phone;
		private final String password;
		/**
		 * The listeners set this; doLogin returns whatever value it holds once running is false.
		 */
		boolean succeeded;
		/**
		 * volatile so the spinning background loop in doLogin sees a write made on another thread.
		 */
		volatile boolean running;
		final LoginActivity activity = LoginActivity.this;

		LoginTask(String phone, String password)
		{
			this.phone = phone;
			this.password = password;
			this.succeeded = false;
			this.running = false;
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{

			// Runs on the AsyncTask worker thread, so the wait inside doLogin does not block the
			// UI.
			return doLogin(params);
		}

		protected Boolean doLogin(Void... params)
		{
			// Reset before each request so a value left from an earlier run is never returned.
			succeeded = false;
			running = true;

			// 尝试登录
			LoginRequest request = new LoginRequest();
			request.loginType = "0";
			request.phoneNumber = phone;
			request.password = password;
			request.token = "";
			request.username = "";

			ConnectManager connectManager = ConnectManager.getInstance();
			// The loop below exits only when running becomes false, and nothing in this class
			// clears it, so the two listeners given this task must do so.
			connectManager.login(request, new LoginResultListener(this),
					new LoginNetworkErrorListener(this));

			// 等待服务器的响应
			while (running)
				;

			return succeeded;
		}

		@Override
		protected void onPostExecute(final Boolean success)
		{
			onLoginResult(success);
		}

		protected void onLoginResult(Boolean success)
		{

			// Clearing the task lets attemptLogin start a new attempt.
			loginTask = null;
			progressView.setVisibility(View.GONE);

			if (success)
			{
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				startActivity(intent);
				// Finishing removes the login screen, so back from MainActivity does not return
				// here.
				LoginActivity.this.finish();
			}
			else
			{
				// The task reports only a boolean, so a wrong password and a network failure get
				// the same message.
				passwordField
						.setError(getString(R.string.error_incorrect_password)
								+ "或网路异常");
				passwordField.requestFocus();
			}
		}

		@Override
		protected void onCancelled()
		{
			// A cancelled task also clears the field and hides the spinner so a new attempt can
			// begin.
			loginTask = null;
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back press handling: a press more than 2000 ms after the last recorded one shows a toast
		// and stores the time, and a press within 2000 ms finishes. For example, presses at 0 and
		// 1500 ms exit, while 0 and 2500 ms toast twice. Since lastBackPressTime starts at 0, the
		// first press always toasts. Returning true stops the default back action.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 记录按时间
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000)
			{
				Toast.makeText(LoginActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}
			else
			{
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The SSO handler is static and null until a Weibo authorisation has been started.
		if (weiboSsoHandler != null)
		{
			weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		// Every result is also handed to Tencent, which reports QQ authorisation through
		// QQLoginListener built from qqHelper and qqListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, new QQLoginListener(qqHelper, qqListener));
	}

	/**
	 * 使用新浪OpenId登录
	 */
	public void loginWithWeibo()
	{
		ConnectManager connectManager = ConnectManager.getInstance();
		LoginRequest request = new LoginRequest();
		// Only the Weibo token is filled in; password and username keep whatever LoginRequest
		// starts with.
		request.loginType = "3";
		request.phoneNumber = "";
		request.token = weiboAuth.getToken();

		connectManager.login(request, new WeiboLoginResponseListener(this),
				new WeiboLoginErrorListener(this));
	}
}
