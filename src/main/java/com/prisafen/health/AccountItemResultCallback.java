/*
 * Handles the network result of a request made for an AccountItemClickListener, which it keeps as
 * parent; only the response's result code is read.
 */
package com.prisafen.health;

import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.NormalResponse;
import com.prisafen.health.net.ResultListener;

class AccountItemResultCallback implements ResultListener{

    final AccountItemClickListener parent;

    AccountItemResultCallback(AccountItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        // A response of any other type throws ClassCastException here.
        NormalResponse r = (NormalResponse) baseResponse;
        if (r.getResultCode() == BaseResponse.ResultCode.OK){
        }
    }

}
