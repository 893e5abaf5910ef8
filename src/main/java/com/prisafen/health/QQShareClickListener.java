/*
 * QQ item in the share list: it captures the review screen, saves it to the activity's imagePath,
 * and passes that path with the QQ image key to the activity's shareToQq.
 */
package com.prisafen.health;

import android.util.Log;
import android.view.View;

import com.prisafen.health.wxapi.WeChatShare;

class QQShareClickListener implements View.OnClickListener {
	final RunHistoryReviewActivity activity;

	QQShareClickListener(RunHistoryReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 截屏后分享整个画面
		WeChatShare.saveBitmap(WeChatShare.captureScreen(activity),
				activity.imagePath);// 将截图保存至本地
		Log.i("QQHelper",
				"---------------------->createInstance1"
						+ activity.getApplicationContext());
		// This must follow saveBitmap, because only the file path is passed on.
		activity.shareToQq(activity.imagePath, QQShareHelper.shareImageToQQKey);
	}

}
