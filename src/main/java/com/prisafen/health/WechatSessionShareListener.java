package com.prisafen.health;

import android.view.View;

import com.prisafen.health.Login.LoginActivity;
import com.prisafen.health.wxapi.WeChatShare;

/**
 * The wechat item in the share list
 * */
class WechatSessionShareListener implements View.OnClickListener {
	final RunHistoryReviewActivity activity;

	WechatSessionShareListener(RunHistoryReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// shareImage gets only the path, so the screenshot must be saved there first.
		WeChatShare.saveBitmap(WeChatShare.captureScreen(activity), activity.imagePath);// 将截图保存至本地
		activity.weixinHelper.getInstance(activity);
		// The only difference from WechatTimelineShareListener is this false flag.
		WeChatShare.shareImage(activity.imagePath, "桔子健康",
				"description description description", "FENGJINGTITLE", false, LoginActivity.wxApi);
	}

}
