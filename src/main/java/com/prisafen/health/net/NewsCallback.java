/*
 * Wraps the getNews reply as a NewsFetchResponse for the caller's ResultListener. Volley calls it
 * only for successful replies, while failures go to the ErrorListener.
 */
package com.prisafen.health.net;

import com.android.volley.Response;
import com.prisafen.health.e.response.NewsFetchResponse;

/**
 * 获取新闻请求的回调
 */
class NewsCallback implements Response.Listener<String> {
  final ConnectManager connectManager;
  final ResultListener listener;

  NewsCallback(ConnectManager connectManager, ResultListener listener) {
    this.connectManager = connectManager;
    this.listener = listener;
  }

  @Override
  public void onResponse(String response) {
    NewsFetchResponse resp = new NewsFetchResponse(response);
    listener.onResult(resp);
  }
}
