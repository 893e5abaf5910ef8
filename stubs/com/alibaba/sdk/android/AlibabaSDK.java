package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.ItemService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba SDK's AlibabaSDK entry point (com.alibaba.sdk.android, not served).
 * asyncInit answers onSuccess on the main looper; getService hands out the single LoginService
 * and ItemService stand-ins (null for any other class).
 */
public class AlibabaSDK {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(LoginService.class, new LoginService());
        services.put(ItemService.class, new ItemService());
    }

    /**
     * The context is ignored and onSuccess always follows, never onFailure, unlike the Alibaba
     * SDK, whose initialisation can fail.
     */
    public static void asyncInit(Context context, InitResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(services.get(serviceClass));
    }
}
