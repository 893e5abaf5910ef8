/*
 * Process-wide QQ login and share helper built around the Tencent SDK. getInstance creates the
 * single instance once, restores openId, accessToken and expiresIn from SharedPrefs, and creates
 * the static Tencent object. setActivity must be called before login or sharing, since every SDK
 * call passes that activity. The AfterLogin methods place the payload in a QQAuthShareListener,
 * then either start a login that shares on completion or share at once when isLoggedIn is already
 * true; each share method returns without sharing while isLoggedIn is false.
 */
package com.prisafen.health;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.prisafen.health.Util.SharedPrefs;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class QQShareHelper {
	// QQ或QZone分享类型的键
	public static String shareInfoToQQKey = "share_info_to_qq";
	/**
	 * These values must stay equal to the literals that QQAuthShareListener compares shareType
	 * with, because it does not read these fields.
	 */
	public static String shareInfoToQzoneKey = "share_info_to_qzone";
	public static String shareImageToQQKey = "share_image_to_qq";
	public static String shareImageToQzoneKey = "share_image_to_qzone";

	/**
	 * These are static, so the login state survives across activities; the listeners write openId,
	 * accessToken and expiresIn through an instance reference even though the fields are static.
	 */
	public static QQShareHelper instance = null;
	public static Tencent tencent = null;
	public static String openId;
	public static String accessToken;
	public static String expiresIn;
	public static String qqName;
	Activity activity;

	/**
	 * Set by createAuthListener; each AfterLogin call creates a new one for its own share.
	 */
	private IUiListener authListener;

	/**
	 * This starts false on every process start, even when getInstance restores a saved token, so
	 * the first share still goes through tencent.login.
	 */
	static boolean isLoggedIn = false;

	public static class QQShareInfo {
		private String title;
		private String summary;
		private String imageUrl;
		private String targetUrl;

		public QQShareInfo(String title, String summary, String imageUrl,
				String targetUrl) {
			this.title = title;
			this.summary = summary;
			this.imageUrl = imageUrl;
			this.targetUrl = targetUrl;
		}
	}

	/**
	 * It holds a list of image URLs because shareInfoToQzone passes them as a string array list,
	 * unlike QQShareInfo's single URL.
	 */
	public static class QzoneShareInfo {
		private String title;
		private String summary;
		private ArrayList<String> imageUrls;
		private String targetUrl;

		public QzoneShareInfo(String title, String summary,
				ArrayList<String> imageUrls, String targetUrl) {
			this.title = title;
			this.summary = summary;
			this.imageUrls = imageUrls;
			this.targetUrl = targetUrl;
		}
	}

	private QQShareHelper() {
		Log.i("QQHelper", "----------------------构造函数");
	}

	/**
	 * The context is used only on the first call, to create the Tencent instance; later calls
	 * return the existing helper and ignore it.
	 */
	public static QQShareHelper getInstance(Context context) {
		if (instance == null) {
			instance = new QQShareHelper();
			if (instance == null) {
				return null;
			}

			SharedPrefs sp = SharedPrefs.getInstance();

			openId = sp.getString("QQ_OpenID");
			accessToken = sp.getString("QQ_AccessToken");
			expiresIn = sp.getString("QQ_Expire");
			Log.i("QQHelper ", "----------------------read share 111:" + openId
					+ " | " + expiresIn);

			if (openId == null || openId.length() == 0) {
				Log.i("QQHelper", "----------------------1x:" + instance.openId);
			} else {
				Log.i("QQHelper", "----------------------2x:" + instance.openId);
			}
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
			Log.i("QQHelper", "----------------------3x:" + instance.openId);
		}
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

		/**
		 * QQLoginListener stores the token, sets isLoggedIn, and then passes doListener to
		 * fetchUserInfo when doListener is not null.
		 */
		public void login(IUiListener doListener) {
			Log.i("QQHelper", "----------------------login");
			tencent.login(activity, "all",
					new QQLoginListener(this, doListener));
		}

	public IUiListener createAuthListener(Object shareObject, String shareItem) {
		// This replaces any earlier listener, so authListener keeps only the most recent pending
		// share.
		authListener = new QQAuthShareListener(this, shareItem, shareObject);
		return authListener;
	}

	/**
	 * 获取QQ用户信息
	 * 
	 * @param doListener
	 *            获取成功执行doListener的onComplete()
	 */
	public void fetchUserInfo(IUiListener doListener) {
		// It uses the SDK's current token, so it needs a completed login that has set the open id
		// and access token.
		QQToken mQQToken = tencent.getQQToken();
		UserInfo info = new UserInfo(activity, mQQToken);
		info.getUserInfo(doListener);
	}

	// =========================登录后再分享的方式
	public void shareImageAfterLogin(String mImageLocalUrl, String shareItem) {
		// 登录成功后执行分享的监听（每次分享都换成这次的内容和方式）
		createAuthListener(mImageLocalUrl, shareItem);

		// When logged in, the Qzone image key selects Qzone and any other key, unknown ones
		// included, shares to QQ; e.g. share_image_to_qzone goes to shareImageToQzone.
		if (!isLoggedIn) {
			tencent.login(activity, "all", authListener);
		} else if (shareImageToQzoneKey.equals(shareItem)) {
			shareImageToQzone(mImageLocalUrl);
		} else {
			shareImageToQQ(mImageLocalUrl);
		}
	}

	public void shareInfoToQQAfterLogin(QQShareInfo qqShareInfo,
			String shareItem) {
		// shareItem is used only by the auth listener after login; it must be shareInfoToQQKey so
		// that listener casts qqShareInfo to QQShareInfo.
		createAuthListener(qqShareInfo, shareItem);

		if (!isLoggedIn) {
			tencent.login(activity, "all", authListener);
		} else {
			shareInfoToQQ(qqShareInfo);
		}
	}

	public void shareInfoToQzoneAfterLogin(QzoneShareInfo qzoneShareInfo,
			String shareItem) {
		// For the same reason, shareItem must be shareInfoToQzoneKey here.
		createAuthListener(qzoneShareInfo, shareItem);

		if (!isLoggedIn) {
			tencent.login(activity, "all", authListener);
		} else {
			shareInfoToQzone(qzoneShareInfo);
		}

	}

	/**
	 * 分享本地图片到QQ
	 */
	public void shareImageToQQ(String mImageLocalUrl) {
		Log.e("QQHelper", "===============================》mIsLogi:"
				+ isLoggedIn);
		if (isLoggedIn) {
			final Bundle params = new Bundle();
			// URL
			params.putString("imageLocalUrl",
					mImageLocalUrl);
			// 应用名
			params.putString("appName", "桔子健康");
			// 分享类型：纯图片
			params.putInt("req_type", 5);
			// 手Q空间分享选填字段--分享标识
			params.putInt("cflag", 2);
			tencent.shareToQQ(activity, params, new DefaultUiListener());
		}
	}

	/**
	 * 分享本地图片到QQ空间
	 */
	public void shareImageToQzone(String mImageLocalUrl) {
		Log.e("QQHelper", "===============================》mIsLogi:"
				+ isLoggedIn);
		if (isLoggedIn) {
			final Bundle params = new Bundle();
			// URL
			params.putString("imageLocalUrl",
					mImageLocalUrl);
			// 应用名
			params.putString("appName", "桔子健康");
			// 分享类型：纯图片
			params.putInt("req_type", 5);
			// 手Q空间分享选填字段--分享标识
			params.putInt("cflag", 1);
			// This is the same request as in shareImageToQQ and is also sent through shareToQQ;
			// only cflag differs, 1 here and 2 there.
			tencent.shareToQQ(activity, params, new DefaultUiListener());
		}
	}

	public void shareInfoToQQ(QQShareInfo qqShareInfo) {
		Log.e("QQHelper", "===============================》mIsLogi:"
				+ isLoggedIn);
		if (isLoggedIn) {
			final Bundle params = new Bundle();
			// 分享类型
			params.putInt("req_type", 1);
			// 分享的标题
			params.putString("title", qqShareInfo.title);
			// 分享的消息摘要
			params.putString("summary", qqShareInfo.summary);
			// 需要分享的URL
			params.putString("targetUrl",
					qqShareInfo.targetUrl);
			// 需要分享的图片URL 地址
			params.putString("imageUrl",
					qqShareInfo.imageUrl);
			// 应用名
			params.putString("appName", "桔子健康");
		
			// Both info shares use req_type 1 with title, summary and targetUrl; this one sends a
			// single imageUrl string through shareToQQ.
			tencent.shareToQQ(activity, params, new DefaultUiListener());
		}

	}

	public void shareInfoToQzone(QzoneShareInfo qzonetShareInfo) {
		if (isLoggedIn) {
			final Bundle params = new Bundle();
			// 分享类型
			params.putInt("req_type", 1);
			// 分享的标题
			params.putString("title", qzonetShareInfo.title);
			// 分享的消息摘要
			params.putString("summary",
					qzonetShareInfo.summary);
			// 需要分享的URL
			params.putString("targetUrl",
					qzonetShareInfo.targetUrl);
			// 应用名
			params.putString("appName", "桔子健康");
			// 需要分享的图片URL 地址
			params.putStringArrayList("imageUrl",
					qzonetShareInfo.imageUrls);
			// Unlike shareInfoToQQ, this goes through shareToQzone and passes imageUrl as a list.
			tencent.shareToQzone(activity, params, new DefaultUiListener());
		}
	}

	/**
	 * 默认的分享回调，只记录错误和取消
	 */
	private class DefaultUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// The response is cast to JSONObject and handed to onJsonResult, whose body is empty,
			// so a successful share has no further effect here.
			JSONObject jsonObject = (JSONObject) response;
			onJsonResult(jsonObject);
		}

		protected void onJsonResult(JSONObject jsonResult) {
		}

		@Override
		public void onError(UiError error) {
			Log.i("QQHelper", "onError: -->code:"
					+ error.errorCode + ", msg:"
					+ error.errorMessage + ", detail:"
					+ error.errorDetail);
		}

		@Override
		public void onCancel() {
			Log.i("QQHelper", "onCancel");
		}
	}
}
