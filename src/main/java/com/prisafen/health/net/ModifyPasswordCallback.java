/*
 * Parses the password-change reply with the same LoginResponse type that login uses and passes it
 * to the caller's ResultListener.
 */
package com.prisafen.health.net;

import com.android.volley.Response;
import com.prisafen.health.e.response.LoginResponse;

class ModifyPasswordCallback implements Response.Listener<String>
{
  final ConnectManager connectManager;
  final ResultListener listener;

  ModifyPasswordCallback(ConnectManager connectManager, ResultListener listener) {
    this.connectManager = connectManager;
    this.listener = listener;
  }

  @Override
  public void onResponse(String response) {
    LoginResponse resp  = new LoginResponse(response);
    listener.onResult(resp);

  }

}
