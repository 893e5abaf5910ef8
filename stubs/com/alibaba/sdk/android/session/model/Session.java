package com.alibaba.sdk.android.session.model;

/**
 * Stand-in for the Alibaba SDK's Session (com.alibaba.sdk.android, not served): the login session
 * handed to SessionListener. The stand-in has no sign-in, so none is ever handed on.
 */
public interface Session {
}
