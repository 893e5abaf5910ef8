/*
 * Receives the outcome of the trade flow that MallBuyClickListener starts through ItemService.
 * onFailure only compares the code with QUERY_ORDER_RESULT_EXCEPTION, and neither callback changes
 * any state.
 */
package com.prisafen.health.Recommend;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;

class TradeCallback implements TradeProcessCallback {
    final MallBuyClickListener parent;

    TradeCallback(MallBuyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPaySuccess(TradeResult tradeResult) {
    }

    @Override
    public void onFailure(int code, String msg) {
        if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
        }
    }
}
