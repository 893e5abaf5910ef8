// Stand-in for the Sina Weibo SDK (sign-in and sharing), which no registry here serves: only what the app calls.
package com.sina.weibo.sdk.api;

/** The text of a Weibo post. */
public class TextObject {
    public String text;
}
