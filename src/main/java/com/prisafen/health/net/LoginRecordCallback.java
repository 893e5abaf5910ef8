/*
 * Wraps the raw reply to a login-record push as a NormalResponse, the same type the feedback
 * callback uses, and hands it to the caller's ResultListener.
 */
package com.prisafen.health.net;

import com.android.volley.Response;
import com.prisafen.health.e.response.NormalResponse;

/**
 * 推送登录记录请求的回调
 */
class LoginRecordCallback implements Response.Listener<String> {
  final ConnectManager connectManager;
  final ResultListener listener;

  LoginRecordCallback(ConnectManager connectManager, ResultListener listener) {
    this.connectManager = connectManager;
    this.listener = listener;
  }

  @Override
  public void onResponse(String response) {
    NormalResponse resp = new NormalResponse(response);
    listener.onResult(resp);
  }
}
