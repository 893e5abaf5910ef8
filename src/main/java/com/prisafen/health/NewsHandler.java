package com.prisafen.health;

import android.os.Handler;
import android.os.Message;

import com.prisafen.health.net.ConnectManager;

class NewsHandler extends Handler {
	// Requests the news list from the server; the result is written into the cache file
	final NewsActivity activity;

	NewsHandler(NewsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any message sends the shared static NewsActivity.newsRequest; the message content is never
	 * read.
	 */
	@Override
	public void handleMessage(final Message msg) {
		// Request
		ConnectManager cm = ConnectManager.getInstance();
		cm.getNews(NewsActivity.newsRequest, new NewsJsonWriteListener(this,
				cm), new NewsCacheErrorListener(this));
	}

}
