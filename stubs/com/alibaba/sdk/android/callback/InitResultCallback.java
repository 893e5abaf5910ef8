package com.alibaba.sdk.android.callback;

/**
 * Stand-in for the Alibaba SDK's InitResultCallback (com.alibaba.sdk.android, not served): the
 * answer to AlibabaSDK.asyncInit.
 */
public interface InitResultCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
