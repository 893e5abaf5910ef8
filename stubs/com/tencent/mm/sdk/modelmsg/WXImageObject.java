// Stand-in for the old WeChat SDK (libammsdk, sign-in and sharing), which no registry here serves: only what the app calls.
package com.tencent.mm.sdk.modelmsg;

/** An image shared by the path of a local file. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
