package com.alibaba.sdk.android;

/**
 * Stand-in for the Alibaba SDK's ResultCode (com.alibaba.sdk.android, not served). The numbers are
 * this stand-in's own. NOT_PAID is the answer the trade stand-in (trade.ItemService) gives.
 */
public class ResultCode {

    public static final ResultCode QUERY_ORDER_RESULT_EXCEPTION = new ResultCode(1001, "query order result exception");
    public static final ResultCode NOT_PAID = new ResultCode(1002, "not paid");

    public final int code;
    public final String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
