/*
 * Receives the network reply to the mall screen's FunctionRequest. It casts the reply to
 * NormalResponse and compares its result code with OK, and no state is changed.
 */
package com.prisafen.health.Recommend;

import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NormalResponse;
import com.prisafen.health.net.ResultListener;

class ItemDetailCallback implements ResultListener {
    final MallShowActivity activity;

    ItemDetailCallback(MallShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        // The cast assumes the reply is a NormalResponse, and any other BaseResponse subtype
        // throws ClassCastException.
        NormalResponse normalResponse = (NormalResponse) response;
        if (normalResponse.getResultCode() == BaseResponse.ResultCode.OK) {
        }
    }
}
