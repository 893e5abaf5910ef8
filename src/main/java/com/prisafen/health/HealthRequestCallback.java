/*
 * Receives the result of a health-screen network request and casts it to NormalResponse. It takes
 * no action for any result code, including OK.
 */
package com.prisafen.health;

import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NormalResponse;

class HealthRequestCallback implements ResultListener {

    final StatisticalHealthActivity activity;
    HealthRequestCallback(StatisticalHealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        // A response of another BaseResponse subtype would throw ClassCastException at this cast.
        final NormalResponse normalResponse = (NormalResponse) response;
        if (normalResponse.getResultCode() == BaseResponse.ResultCode.OK) {
            // 不做任何处理
        }
    }
}
