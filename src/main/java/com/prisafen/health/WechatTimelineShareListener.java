package com.prisafen.health;

import android.view.View;

import com.prisafen.health.Login.LoginActivity;
import com.prisafen.health.wxapi.WeChatShare;

/**
 * Wechat timeline item in the share list
 * */
class WechatTimelineShareListener implements View.OnClickListener {
	final RunHistoryReviewActivity activity;

	WechatTimelineShareListener(RunHistoryReviewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Differs from WechatSessionShareListener only in passing true to shareImage.
	 */
	@Override
	public void onClick(View arg0) {

		// Saved first because shareImage receives the path, not the bitmap.
		WeChatShare.saveBitmap(WeChatShare.captureScreen(activity), activity.imagePath);
		activity.weixinHelper.getInstance(activity);
		// 标题 + 描述 + 图片 + URL,分享到朋友圈
		WeChatShare.shareImage(activity.imagePath,
				"桔子健康", "description description description", "FENGJINGTITLE",
				true, LoginActivity.wxApi);

	}

}
