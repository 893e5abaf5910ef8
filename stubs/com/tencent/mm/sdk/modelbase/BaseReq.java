// Stand-in for the old WeChat SDK (libammsdk, sign-in and sharing), which no registry here serves: only what the app calls.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
