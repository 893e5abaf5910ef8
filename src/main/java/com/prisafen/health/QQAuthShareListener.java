/*
 * Tencent login callback that completes a share started before login. On success it copies openid,
 * access_token and expires_in into QQShareHelper's static state and into the SDK instance, and
 * stores them in SharedPrefs. It then marks the user as logged in and runs the share selected by
 * shareType with shareObject. Cancel and error only log.
 */
package com.prisafen.health;

import android.util.Log;

import com.prisafen.health.Util.SharedPrefs;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QQAuthShareListener implements IUiListener {
	final QQShareHelper qqHelper;
	final String shareType;
	final Object shareObject;

	QQAuthShareListener(QQShareHelper qqHelper, String shareType,
			Object shareObject) {
		this.qqHelper = qqHelper;
		this.shareType = shareType;
		this.shareObject = shareObject;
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
			// getString throws JSONException when a key is missing; the catch then skips both the
			// login state and the pending share.
			qqHelper.openId = response.getString("openid");// 拿到openid
			qqHelper.accessToken = response.getString("access_token");// 拿到access_token
			qqHelper.expiresIn = response.getString("expires_in");
			qqHelper.tencent.setOpenId(qqHelper.openId);
			qqHelper.tencent.setAccessToken(qqHelper.accessToken,
					qqHelper.expiresIn);
			Log.e("QQHelper", "-----------------------openid:"
					+ qqHelper.openId + "|Expire:" + qqHelper.expiresIn);
			Log.e("QQHelper", "===============================》mIsLogin->" + "true");
			SharedPrefs sp = SharedPrefs.getInstance();
			// These are the keys QQShareHelper.getInstance reads back into openId, accessToken and
			// expiresIn when it creates the helper.
			sp.putString("QQ_OpenID", qqHelper.openId);
			sp.putString("QQ_AccessToken", qqHelper.accessToken);
			sp.putString("QQ_Expire", qqHelper.expiresIn);
			// This is set before dispatch because each share method does nothing while isLoggedIn
			// is false. shareObject must match the key: a String for the image keys and the
			// matching info class for the others, or the cast throws. A key that matches none
			// shares nothing.
			qqHelper.isLoggedIn = true;

			// 登录后执行待完成的分享
			if (shareType.compareTo("share_image_to_qq") == 0) {
				qqHelper.shareImageToQQ((String) shareObject);
			} else if (shareType
					.compareTo("share_image_to_qzone") == 0) {
				qqHelper.shareImageToQzone((String) shareObject);
			} else if (shareType
					.compareTo("share_info_to_qq") == 0) {
				qqHelper.shareInfoToQQ((QQShareHelper.QQShareInfo) shareObject);
			} else if (shareType.compareTo("share_info_to_qzone") == 0) {
				qqHelper.shareInfoToQzone((QQShareHelper.QzoneShareInfo) shareObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError arg0) {
		Log.i("QQHelper", "--------------------------onError");
	}

}
