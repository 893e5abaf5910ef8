package com.prisafen.health;

import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NewsFetchResponse;
import com.prisafen.health.news.NewsItem;

import java.io.IOException;

/**
 * The cast assumes the response is a NewsFetchResponse; any other type throws ClassCastException.
 */
class NewsCoverResponseListener implements ResultListener {
	final NewsCoverHandler handler;

	NewsCoverResponseListener(NewsCoverHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(BaseResponse response) {
		// Update cover picture/title
		MainActivity.newsList = ((NewsFetchResponse) response).getNews();

		// An empty list leaves the cover title and picture as they were.
		if (0 < MainActivity.newsList.size()) {
			// Get the first news item of the returned list
			NewsItem item = MainActivity.newsList.get(0);
			// Set news title
			handler.activity.newsTitleText.setText(item.getTitle());

			// A failed title save is only logged, because the on-screen title is already set.
			try {
				handler.activity.saveTextFile(handler.activity.newsTitleFile,
						item.getTitle());
			} catch (IOException e) {
				e.printStackTrace();
			}

			// coverUrl gets the thumbnail path before the image task thread starts.
			handler.activity.coverUrl = item.getThumbPath();
			// Set news cover picture
			// Start request image URL async
			new Thread(handler.activity.task).start();
		}
	}

}
