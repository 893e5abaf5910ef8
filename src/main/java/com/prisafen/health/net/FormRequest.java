/*
 * A POST request that sends the given string map as form fields and passes the decoded reply to a
 * String listener. Volley calls parseNetworkResponse on a worker thread, then deliverResponse to
 * hand the string on.
 */
package com.prisafen.health.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Extends the raw Request type, so deliverResponse receives an Object and casts it back to the
 * String built in parseNetworkResponse.
 */
public class FormRequest extends Request
{
  // Callback接口
  private final Response.Listener<String> listener;
  // 发送请求的参数
  private Map<String, String> params;

  /**
   * 构造函数
   *
   * @param url
   * @param params
   * @param listener
   * @param errorListener
   */
  public FormRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener)
  {
    super(Method.POST, url, errorListener);
    this.listener = listener;
    this.params = params;
  }

  @Override
  protected void deliverResponse(Object response) {
    deliver((String) response);
  }


  protected void deliver(String response) {
    listener.onResponse(response);
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response)
  {
    String parsed;
    try {
      // Uses the charset named in the response headers. If Java cannot decode it, the platform
      // default is used instead.
      parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
    } catch (UnsupportedEncodingException e) {
      parsed = new String(response.data);
    }
    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
  }

  @Override
  protected Map<String, String> getParams() throws AuthFailureError {
    return params;
  }
}
