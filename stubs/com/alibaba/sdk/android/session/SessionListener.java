package com.alibaba.sdk.android.session;

import com.alibaba.sdk.android.session.model.Session;

/**
 * Stand-in for the Alibaba SDK's SessionListener (com.alibaba.sdk.android, not served).
 */
public interface SessionListener {

    void onStateChanged(Session session);
}
