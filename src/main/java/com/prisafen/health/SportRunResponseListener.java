/*
 * Result callback for SportRunActivity's request. It casts the response to NormalResponse, so the
 * request must return that type, and it checks the result code against OK.
 */
package com.prisafen.health;

import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NormalResponse;

class SportRunResponseListener implements ResultListener {
	final SportRunActivity activity;

	SportRunResponseListener(SportRunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseResponse response) {

		NormalResponse normalResponse = (NormalResponse) response;
		if (normalResponse.getResultCode() == BaseResponse.ResultCode.OK) {

		}
	}

}
