/*
 * Result listener for the activity's request: it casts the response to NormalResponse and checks
 * for an OK result code, but takes no action in either case.
 */
package com.prisafen.health.Breakfast;

import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NormalResponse;
import com.prisafen.health.net.ResultListener;

class BreakfastCallback implements ResultListener {

    final BreakfastActivity activity;

    BreakfastCallback(BreakfastActivity ac){
        activity = ac;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        NormalResponse normalResponse = (NormalResponse) baseResponse;

        if (normalResponse.getResultCode() == BaseResponse.ResultCode.OK) {

        }
    }
}
