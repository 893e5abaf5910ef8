/*
 * Handler on NewsActivity: message 204 loads the next page of news and then sends message 255 to
 * the application's main handler; any other code falls through with no action.
 */
package com.prisafen.health;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for fetching news related info
 * */
class NewsActivityHandler extends Handler {
	final NewsActivity activity;

	NewsActivityHandler(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 204:
			// Load more
			activity.requestNextPage();
			// getMainHandler may return null, so message 255 is sent only when a main handler
			// exists.
			if (HealthApplication.getMainHandler() != null) {
				HealthApplication.getMainHandler().sendEmptyMessage(255);
				// 当MainActivity正在运行，首页新闻封面也需要同时更新
			}
			break;
		default:
			break;
		}
	}
}
