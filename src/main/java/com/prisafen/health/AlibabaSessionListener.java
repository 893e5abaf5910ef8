/*
 * Session listener installed by AlibabaInitCallback once the SDK has started; it receives session
 * state changes and ignores them.
 */
package com.prisafen.health;

import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.model.Session;

class AlibabaSessionListener implements SessionListener{

    final AlibabaInitCallback parent;

    AlibabaSessionListener(AlibabaInitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onStateChanged(Session session) {
    }

}
