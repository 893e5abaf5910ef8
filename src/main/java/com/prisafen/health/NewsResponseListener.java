/*
 * Result callback for a NewsActivity request. It casts the response to NormalResponse, so it must
 * be paired with a request that returns that type, and it compares the result code with OK.
 */
package com.prisafen.health;

import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NormalResponse;

class NewsResponseListener implements ResultListener {
	final NewsActivity activity;

	NewsResponseListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseResponse response) {

		NormalResponse normalResponse = (NormalResponse) response;
		if (normalResponse.getResultCode() == BaseResponse.ResultCode.OK) {

		}
	}

}
