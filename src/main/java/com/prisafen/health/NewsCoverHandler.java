/*
 * Handler on MainActivity that reacts to any message, whatever its what code, by asking
 * ConnectManager for a single news item; NewsCoverResponseListener then sets the home cover title
 * and image from the first item, and NewsCoverErrorListener receives failures.
 */
package com.prisafen.health;

import android.os.Handler;
import android.os.Message;

import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.e.request.count.CountRequest;

/**
 * Handler for fetching news cover picture/title
 * */
class NewsCoverHandler extends Handler {
	final MainActivity activity;

	NewsCoverHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {

		// Request
		CountRequest request = new CountRequest();
		request.count = 1; // Only need one article
		ConnectManager.getInstance().getNews(request, new NewsCoverResponseListener(
				this), new NewsCoverErrorListener(this));
	}
}
