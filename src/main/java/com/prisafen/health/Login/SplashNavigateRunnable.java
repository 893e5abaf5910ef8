/*
 * Runs after the splash delay. It opens MainActivity if LoginInfoHolder reports a stored login and
 * LoginActivity otherwise, then finishes the splash so back does not return to it.
 */
package com.prisafen.health.Login;

import android.content.Intent;

import com.prisafen.health.MainActivity;
import com.prisafen.health.net.LoginInfoHolder;

class SplashNavigateRunnable implements Runnable {
	final SplashActivity activity;

	SplashNavigateRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
		// 如果登录信息在本地还存在
		// 则直接跳转到MainActivity
		// 否则跳转到登录页面
			if (LoginInfoHolder.isLogin()) {
							// 若已经登录 , 跳转登录后界面
							Intent intent = new Intent(activity,
									MainActivity.class);
							activity.startActivity(intent);
						} else {
							// 未登录 , 跳转登录页面
							Intent intent = new Intent(activity,
									LoginActivity.class);
							activity.startActivity(intent);
						}
			activity.finish();
	}
}
