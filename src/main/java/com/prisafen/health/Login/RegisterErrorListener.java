package com.prisafen.health.Login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterErrorListener implements Response.ErrorListener {
	final RegisterActivity activity;
	
	RegisterErrorListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError arg0) {
	}

}
