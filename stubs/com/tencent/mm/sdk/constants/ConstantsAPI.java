// Stand-in for the old WeChat SDK (libammsdk, sign-in and sharing), which no registry here serves: only what the app calls.
package com.tencent.mm.sdk.constants;

/** Command types, as BaseReq.getType() / BaseResp.getType() give them. */
public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
}
