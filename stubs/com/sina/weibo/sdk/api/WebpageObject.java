// Stand-in for the Sina Weibo SDK (sign-in and sharing), which no registry here serves: only what the app calls.
package com.sina.weibo.sdk.api;

/** A link to a web page. */
public class WebpageObject extends BaseMediaObject {
}
