// Stand-in for the Sina Weibo SDK (sign-in and sharing), which no registry here serves: only what the app calls.
package com.sina.weibo.sdk.api;

/** A video clip: its data URLs and its duration in seconds. */
public class VideoObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
