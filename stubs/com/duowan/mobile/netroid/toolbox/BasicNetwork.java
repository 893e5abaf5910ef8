package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.stack.HurlStack;

/**
 * Stand-in for Netroid's toolbox.BasicNetwork (com.duowan.mobile.netroid, not served): holds the
 * HTTP stack and the default charset that Util/NetroidHolder passes.
 */
public class BasicNetwork {

    public final HurlStack httpStack;
    public final String defaultCharset;

    public BasicNetwork(HurlStack httpStack, String defaultCharset) {
        this.httpStack = httpStack;
        this.defaultCharset = defaultCharset;
    }
}
