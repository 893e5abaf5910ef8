package com.alibaba.sdk.android.trade.model;

/**
 * Stand-in for the Alibaba SDK's TaokeParams (com.alibaba.sdk.android, not served): the affiliate
 * parameters of ItemService.showItemDetailByItemId, which the app passes as null.
 */
public class TaokeParams {
}
