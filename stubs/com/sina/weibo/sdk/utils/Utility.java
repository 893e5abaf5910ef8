// Stand-in for the Sina Weibo SDK (sign-in and sharing), which no registry here serves: only what the app calls.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    private Utility() {
    }

    /** A new unique id, used as a media object's identify. */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
