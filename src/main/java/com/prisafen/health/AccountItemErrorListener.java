/*
 * Volley error callback created with an AccountItemClickListener owner; its onErrorResponse body
 * is empty, so a failed request causes no action here.
 */
package com.prisafen.health;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AccountItemErrorListener implements Response.ErrorListener {
	final AccountItemClickListener owner;

	AccountItemErrorListener(AccountItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
