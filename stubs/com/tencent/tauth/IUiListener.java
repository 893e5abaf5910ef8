// Stand-in for the Tencent QQ Open SDK (sign-in and sharing), which no registry here serves: only what the app calls.
package com.tencent.tauth;

/** Answer of a login, user-info or share call. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
