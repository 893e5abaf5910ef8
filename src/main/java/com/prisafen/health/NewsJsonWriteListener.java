/*
 * Success callback for the news-list request sent by NewsHandler. It stores the fetched items in
 * the static NewsActivity.newsList, builds a NewsAdapter over them with ConnectManager's request
 * queue and attaches it to the list view. It then writes the same items to the activity's filePath
 * as a UTF-8 JSON array, one object per item.
 */
package com.prisafen.health;

import android.util.JsonWriter;

import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NewsFetchResponse;
import com.prisafen.health.news.NewsAdapter;
import com.prisafen.health.news.NewsItem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

class NewsJsonWriteListener implements ResultListener {
	final NewsHandler handler;
	final ConnectManager cm;

	NewsJsonWriteListener(NewsHandler handler, ConnectManager cm) {
		this.cm = cm;
		this.handler = handler;
	}

	@Override
	public void onResult(BaseResponse response) {
		NewsFetchResponse newsResponse = (NewsFetchResponse) response;
		// Show the news in ListView using the adapter
		handler.activity.requestQueue = cm.getRequestQueue();
		NewsActivity.newsList = newsResponse.getNews();
		handler.activity.newsAdapter = new NewsAdapter(
				handler.activity, handler.activity.requestQueue,
				NewsActivity.newsList);
		// The adapter is attached before the file is written, so an IOException during caching
		// still leaves the list on screen.
		handler.activity.newsListView.setAdapter(handler.activity.newsAdapter);

		// Cache the news result as JSON
		// JSON Format external file
		try {
			handler.activity.outputStream = new FileOutputStream(
					handler.activity.filePath);
			JsonWriter writer = new JsonWriter(new OutputStreamWriter(
					handler.activity.outputStream, "UTF-8"));
			writer.beginArray();
			for (int i = 0; i < NewsActivity.newsList.size(); i++) {
				NewsItem item = NewsActivity.newsList.get(i);
				writer.beginObject();
				// news_id is the list index, e.g. the third item gets 2, which matches the
				// position NewsItemClickListener passes to NewsDetail.
				writer.name("news_id").value(i);
				writer.name("title").value(item.getTitle());
				writer.name("thumb_path").value(item.getThumbPath());
				writer.name("html_path").value(item.getHtmlPath());
				writer.name("abstract").value(item.getAbstract());
				writer.endObject();
				System.out.println("JSON数据写入完毕！");
			}
			writer.endArray();
			// Closing the writer also closes the wrapped output stream and flushes the buffered
			// JSON into the file.
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
