/*
 * Tencent login callback for QQShareHelper.login. On success it copies openid, access_token and
 * expires_in into the helper's static state and the SDK instance, and marks the user as logged in.
 * When a listener was given, it then requests the user's profile for that listener. Cancel and
 * error only log.
 */
package com.prisafen.health;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginListener implements IUiListener {
	final QQShareHelper qqHelper;
	final IUiListener listener;

	public QQLoginListener(QQShareHelper qqHelper, IUiListener listener) {
		this.qqHelper = qqHelper;
		this.listener = listener;
	}

	@Override
	public void onCancel() {
		Log.i("QQHelper", "--------------------------onCancel");
	}

	@Override
	public void onComplete(Object obj) {
		Log.i("QQHelper", "--------------------------doComplete");
		JSONObject response = (JSONObject) obj;
		try {
			Log.e("QQHelper", "--------------------------login response received");
			// Here the values are kept only in memory; QQAuthShareListener is the one that also
			// saves them to SharedPrefs.
			qqHelper.openId = response.getString("openid");//拿到openid
			qqHelper.accessToken = response.getString("access_token");//拿到access_token
			qqHelper.expiresIn = response.getString("expires_in");
			qqHelper.tencent.setOpenId(qqHelper.openId);
			qqHelper.tencent.setAccessToken(qqHelper.accessToken, qqHelper.expiresIn);
			Log.e("QQHelper", "-----------------------openid:"
					+ qqHelper.openId + "|Expire:" + qqHelper.expiresIn);
			qqHelper.isLoggedIn = true;
			// 登录成功后获取用户信息
			if (listener != null) {
				// This runs after setOpenId and setAccessToken because fetchUserInfo builds its
				// request from the SDK's current QQToken.
				qqHelper.fetchUserInfo(listener);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError arg0) {
		Log.i("qq_login", "--------------------------onError");
	}

}
