/*
 * Splash screen. onCreate sets a decoded guid_21 bitmap as the layout background. Each onResume
 * loads stored login info, then either opens GuideActivity on first boot and clears the First_Boot
 * flag, or posts SplashNavigateRunnable one second later. onPause removes any pending post, so a
 * splash left before the delay navigates only after it resumes. onDestroy clears the background.
 */
package com.prisafen.health.Login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.R;
import com.prisafen.health.Util.SharedPrefs;
import com.prisafen.health.net.LoginInfoHolder;

public class SplashActivity extends Activity {

	private  RelativeLayout splashLayout;
	// 延时跳转用的 Handler，离开闪屏页时取消未执行的跳转
	private final Handler navigateHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
		setContentView(R.layout.activity_splash);
		splashLayout = (RelativeLayout)findViewById(R.id.splash_layout);

		Bitmap splashBitmap = HealthApplication.decodeRawBitmap(this, R.drawable.guid_21);
		BitmapDrawable bd = new BitmapDrawable(getResources(), splashBitmap);
		splashLayout.setBackground(bd);


	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resource 0 removes the background, so the decoded splash bitmap is no longer referenced
		// by the layout.
		splashLayout.setBackgroundResource(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//用于在闪屏页加载配置信息
		LoginInfoHolder.loadFromPrefs();
		
		//用于在闪屏页跳转至引导页或登录页
		getAssets();
		Log.e("SplashActivity", "onResume  sssssssssssssssss");
		// The default true means a missing key counts as the first boot.
		boolean firstBoot = SharedPrefs.getInstance().getBoolean("First_Boot", true); // 取值
		Log.e("SplashActivity", "---> ---> ---> First_Boot = "
				+ SharedPrefs.getInstance().getBoolean("First_Boot"));
		if (firstBoot)
		{// 第一次启动 开启引导页
			finish();
			startActivity(new Intent(this, GuideActivity.class));
			// The flag is cleared as soon as the guide starts, so the next launch skips the guide
			// even if it was left unfinished.
			SharedPrefs.getInstance().putBoolean("First_Boot", false);// 赋值

		} else {
			// A new SplashNavigateRunnable is posted on every resume; onPause removes pending
			// ones, so only one can be waiting.
			navigateHandler.postDelayed(new SplashNavigateRunnable(this), 1000); // 1s後執行runnable中的run()
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 回到前台时 onResume 会重新安排跳转
		navigateHandler.removeCallbacksAndMessages(null);
	}
}
