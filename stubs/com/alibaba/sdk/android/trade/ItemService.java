package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;

import java.util.Map;

/**
 * Stand-in for the Alibaba SDK's trade ItemService (com.alibaba.sdk.android, not served; a billing
 * service is not rebuilt). showItemDetailByItemId opens no shop page and takes no payment: it
 * answers on the main looper through callback.onFailure(ResultCode.NOT_PAID.code, "not paid").
 */
public class ItemService {

    private static final String TAG = "ItemService";

    public void showItemDetailByItemId(Activity activity, TradeProcessCallback callback,
                                       TaokeParams taokeParams, long itemId, int itemType,
                                       Map<String, String> exParams) {
        Log.i(TAG, "item " + itemId + " (type " + itemType + "): not paid");
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onFailure(ResultCode.NOT_PAID.code, ResultCode.NOT_PAID.message));
    }
}
