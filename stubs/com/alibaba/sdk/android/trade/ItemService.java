package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;

import java.util.Map;

/**
 * Stand-in for the Alibaba SDK's trade ItemService (com.alibaba.sdk.android, not served; a billing
 * service is not rebuilt). showItemDetailByItemId opens no shop page and takes no payment: it
 * answers on the main looper through callback.onFailure(ResultCode.NOT_PAID.code, "not paid").
 * Only a test may change that, by calling the static setPaidForTest(true) itself; then the answer
 * is onPaySuccess(new TradeResult(itemId)). Nothing in the app calls setPaidForTest.
 */
public class ItemService {

    private static final String TAG = "ItemService";
    private static volatile boolean paidForTest;

    /** For tests only: true makes the next trades answer paid, false (the default) unpaid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void showItemDetailByItemId(Activity activity, TradeProcessCallback callback,
                                       TaokeParams taokeParams, long itemId, int itemType,
                                       Map<String, String> exParams) {
        final boolean paid = paidForTest;
        Log.i(TAG, "item " + itemId + " (type " + itemType + "): " + (paid ? "paid (test)" : "not paid"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                callback.onPaySuccess(new TradeResult(itemId));
            } else {
                callback.onFailure(ResultCode.NOT_PAID.code, ResultCode.NOT_PAID.message);
            }
        });
    }
}
