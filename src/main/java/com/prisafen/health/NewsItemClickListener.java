/*
 * Opens NewsDetail for a tapped news row and passes the row position as the news_id extra.
 */
package com.prisafen.health;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prisafen.health.news.NewsDetail;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsActivity activity;

	NewsItemClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(view.getContext(), NewsDetail.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The position is the same index that NewsJsonWriteListener writes as news_id in the
		// cache, so both point to the same entry of NewsActivity.newsList.
		intent.putExtra("news_id", position);
		view.getContext().startActivity(intent);
	}

}
