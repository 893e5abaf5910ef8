package com.alibaba.sdk.android.trade.model;

/**
 * Stand-in for the Alibaba SDK's TradeResult (com.alibaba.sdk.android, not served): the paid item
 * that TradeProcessCallback.onPaySuccess receives (only when a test allowed it, see ItemService).
 */
public class TradeResult {

    public final long itemId;

    public TradeResult(long itemId) {
        this.itemId = itemId;
    }
}
