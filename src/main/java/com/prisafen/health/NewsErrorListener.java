/*
 * Volley error callback that holds a NewsActivity reference; onErrorResponse has an empty body, so
 * errors trigger no action.
 */
package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewsErrorListener implements Response.ErrorListener {
	final NewsActivity activity;

	NewsErrorListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
