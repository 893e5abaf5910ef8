/*
 * Volley error callback for NewsHandler's news-list request; the body is empty, so a failure
 * leaves the list and the cache file as they were.
 */
package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewsCacheErrorListener implements Response.ErrorListener {
	final NewsHandler handler;

	NewsCacheErrorListener(NewsHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

}
