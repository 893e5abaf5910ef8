/*
 * Volley calls onResponse with the body string decoded by FormRequest. It is wrapped as a
 * NormalResponse and handed to the caller's ResultListener.
 */
package com.prisafen.health.net;

import com.android.volley.Response;
import com.prisafen.health.e.response.NormalResponse;

/**
 * 用户反馈请求的回调
 */
class FeedCallback implements Response.Listener<String> {
  final ConnectManager connectManager;
  final ResultListener listener;

  FeedCallback(ConnectManager connectManager, ResultListener listener) {
    this.connectManager = connectManager;
    this.listener = listener;
  }

  @Override
  public void onResponse(String response) {
    NormalResponse resp = new NormalResponse(response);
    listener.onResult(resp);
  }
}
