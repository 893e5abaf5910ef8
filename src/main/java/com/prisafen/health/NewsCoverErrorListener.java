/*
 * Volley error callback for NewsCoverHandler's one-item request; the body is empty, so on failure
 * the cover title and image keep their current values.
 */
package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewsCoverErrorListener implements Response.ErrorListener {
	final NewsCoverHandler handler;

	NewsCoverErrorListener(NewsCoverHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
