/*
 * Wraps the registration reply as a RegisterResponse and passes it to the caller's ResultListener.
 * It stores nothing in LoginInfoHolder itself.
 */
package com.prisafen.health.net;

import com.android.volley.Response;
import com.prisafen.health.e.response.RegisterResponse;

/**
 * 注册请求的回调
 */
class RegisterCallback implements Response.Listener<String>
{
  final ConnectManager connectManager;
  final ResultListener listener;

  RegisterCallback(ConnectManager connectManager, ResultListener listener) {
    this.connectManager = connectManager;
    this.listener = listener;
  }

  @Override
  public void onResponse(String response) {
    RegisterResponse resp  = new RegisterResponse(response);
    listener.onResult(resp);

  }

}
