/*
 * Weibo item in the share list: if the Weibo helper reports that it is not registered, it shows a
 * short toast; otherwise it shares the current screen through WeiboShareUtil.
 */
package com.prisafen.health;

import android.view.View;
import android.widget.Toast;

import com.prisafen.health.Login.LoginActivity;
import com.prisafen.health.weibo.WeiboShareUtil;
import com.prisafen.health.wxapi.WeChatShare;

/**
 * Weibo entrance
 * */
class WeiboShareClickListener implements View.OnClickListener {
	final RunHistoryReviewActivity activity;

	WeiboShareClickListener(RunHistoryReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (!activity.weiboHelper.getInstance(activity).registered) {
			Toast.makeText(activity, "您尚未安装微博，请选择其他方式分享",
					Toast.LENGTH_SHORT).show();
		} else {
			// The screenshot bitmap goes straight to WeiboShareUtil without a saved file, unlike
			// the QQ and WeChat items.
			WeiboShareUtil.share(true, true, false, false, false, false,
					LoginActivity.weiboShareApi, "桔子健康",
					WeChatShare.captureScreen(activity), "", "", "", activity);
		}
	}

}
