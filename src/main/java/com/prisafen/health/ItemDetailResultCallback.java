/*
 * Result listener for requests made from ItemDetailActivity; it casts the response to
 * NormalResponse and reads its result code.
 */
package com.prisafen.health;

import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NormalResponse;
import com.prisafen.health.net.ResultListener;

class ItemDetailResultCallback implements ResultListener{

    final ItemDetailActivity activity;

    ItemDetailResultCallback(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        // A response of any other type throws ClassCastException here.
        NormalResponse r = (NormalResponse) baseResponse;
        if (r.getResultCode() == BaseResponse.ResultCode.OK) {
        }
    }

}
