package com.alibaba.sdk.android.login;

import com.alibaba.sdk.android.session.SessionListener;

/**
 * Stand-in for the Alibaba SDK's LoginService (com.alibaba.sdk.android, not served; a sign-in
 * service is not rebuilt). It keeps the session listener; with no sign-in the state never
 * changes, so the listener is never called.
 */
public class LoginService {

    private SessionListener sessionListener;

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }
}
