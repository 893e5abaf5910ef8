package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainErrorListener2 implements Response.ErrorListener {
	final MainActivityHandler handler;

	MainErrorListener2(MainActivityHandler handler) {
		this.handler = handler;
	}

	/**
	 * Errors are ignored; the cover keeps its previous title and picture.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
