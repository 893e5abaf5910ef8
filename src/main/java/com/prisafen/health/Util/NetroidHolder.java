package com.prisafen.health.Util;

import android.content.Context;

import com.duowan.mobile.netroid.aa;
import com.duowan.mobile.netroid.p;

import java.io.File;

public class NetroidHolder {

    private static aa requestQueue;
    private static com.duowan.mobile.netroid.d.d requestExecutor;

    public static void init(Context context) {
        // init may run only once; a second call throws IllegalStateException. request must not be
        // called before init.
        if (requestQueue != null) {
            throw new IllegalStateException("initialized");
        }
        com.duowan.mobile.netroid.d.a_2 requestFactory = new com.duowan.mobile.netroid.d.a_2(new com.duowan.mobile.netroid.c.b("netroid.cn", null), "UTF-8");
        // 50 * 1024 * 1024 = 52,428,800, passed together with the "netroid" directory under the
        // app cache dir.
        requestQueue = new aa(requestFactory, 4, new com.duowan.mobile.netroid.a.a_2(new File(context.getCacheDir(), "netroid"), 50 * 1024 * 1024));
        requestExecutor = new com.duowan.mobile.netroid.d.d(requestQueue, 1);
        requestQueue.a();
    }

    public static com.duowan.mobile.netroid.d.d.a_2 request(String url, String type, p<Void> listener) {
        return requestExecutor.a(url, type, listener);
    }

}
