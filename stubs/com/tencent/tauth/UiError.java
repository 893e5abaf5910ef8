// Stand-in for the Tencent QQ Open SDK (sign-in and sharing), which no registry here serves: only what the app calls.
package com.tencent.tauth;

/** Error handed to IUiListener.onError. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
