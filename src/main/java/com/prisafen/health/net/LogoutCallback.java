/*
 * Wraps the logout reply as a LogoutResponse and hands it to the caller's ResultListener. It does
 * not clear LoginInfoHolder, so any reset of login state must happen elsewhere.
 */
package com.prisafen.health.net;

import com.android.volley.Response;
import com.prisafen.health.e.response.LogoutResponse;

/**
 * 登出请求的回调
 */
class LogoutCallback implements Response.Listener<String> {
  final ConnectManager connectManager;
  final ResultListener listener;

  LogoutCallback(ConnectManager connectManager, ResultListener listener) {
    this.connectManager = connectManager;
    this.listener = listener;
  }

  @Override
  public void onResponse(String response) {
    LogoutResponse resp = new LogoutResponse(response);
    listener.onResult(resp);
  }
}
