/*
 * Volley error callback for SportRunActivity requests; its onErrorResponse body is empty, so a
 * failure causes no action in this class.
 */
package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SportRunErrorListener implements Response.ErrorListener {
	final SportRunActivity activity;

	SportRunErrorListener(SportRunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
