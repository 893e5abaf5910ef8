package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

/**
 * Stand-in for the Alibaba SDK's TradeProcessCallback (com.alibaba.sdk.android, not served): the
 * outcome of a trade opened by ItemService.
 */
public interface TradeProcessCallback {

    void onPaySuccess(TradeResult tradeResult);

    void onFailure(int code, String msg);
}
