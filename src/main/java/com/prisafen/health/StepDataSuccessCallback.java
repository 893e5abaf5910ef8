/*
 * Result listener for the walk statistics screen's step data requests; it treats the reply as a
 * NormalResponse and takes no action even on an OK result code.
 */
package com.prisafen.health;

import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NormalResponse;

class StepDataSuccessCallback implements ResultListener {

    final WalkStatisticalActivity activity;
    StepDataSuccessCallback(WalkStatisticalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        // The cast assumes the request produced a NormalResponse; any other BaseResponse subclass
        // throws ClassCastException here.
        final NormalResponse normalResponse = (NormalResponse) response;
        if (normalResponse.getResultCode() == BaseResponse.ResultCode.OK) {
            // 不做任何处理
        }
    }
}
