// Stand-in for the Sina Weibo SDK (sign-in and sharing), which no registry here serves: only what the app calls.
package com.sina.weibo.sdk.api;

/** A voice clip: its data URLs and its duration in seconds. */
public class VoiceObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
