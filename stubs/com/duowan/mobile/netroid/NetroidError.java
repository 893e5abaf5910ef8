package com.duowan.mobile.netroid;

/**
 * Stand-in for Netroid's NetroidError (com.duowan.mobile.netroid, not served): the failure handed
 * to Listener.onError.
 */
public class NetroidError extends Exception {

    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(Throwable cause) {
        super(cause);
    }
}
