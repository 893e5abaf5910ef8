/*
 * Qzone item in the share list: like the QQ item, it saves a screenshot to imagePath first, then
 * calls shareToQq with the Qzone image key instead.
 */
package com.prisafen.health;

import android.view.View;

import com.prisafen.health.wxapi.WeChatShare;

class QzoneShareClickListener implements View.OnClickListener {
	final RunHistoryReviewActivity activity;

	QzoneShareClickListener(RunHistoryReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		WeChatShare.saveBitmap(WeChatShare.captureScreen(activity),
				activity.imagePath);// 将截图保存至本地
		activity.shareToQq(activity.imagePath, QQShareHelper.shareImageToQzoneKey);
	}

}
