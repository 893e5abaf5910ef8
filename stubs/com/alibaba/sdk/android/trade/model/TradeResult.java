package com.alibaba.sdk.android.trade.model;

/**
 * Stand-in for the Alibaba SDK's TradeResult (com.alibaba.sdk.android, not served): the type
 * TradeProcessCallback.onPaySuccess takes. ItemService answers unpaid, so none is ever made.
 */
public class TradeResult {
}
