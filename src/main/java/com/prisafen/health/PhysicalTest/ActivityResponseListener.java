/*
 * Handles the success callback of the request that PhysicalSelfTestActivity pushes in onCreate,
 * checking the result code of the reply.
 */
package com.prisafen.health.PhysicalTest;

import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NormalResponse;
import com.prisafen.health.net.ResultListener;

class ActivityResponseListener implements ResultListener {
    final PhysicalSelfTestActivity activity;
    ActivityResponseListener(PhysicalSelfTestActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(BaseResponse response) {
        // Expects a NormalResponse; the cast throws ClassCastException for any other BaseResponse
        // subtype.
        NormalResponse nr = (NormalResponse) response;
        if (nr.getResultCode() == BaseResponse.ResultCode.OK) {

        }
    }
}
