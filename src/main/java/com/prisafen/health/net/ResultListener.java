package com.prisafen.health.net;

import com.prisafen.health.e.response.BaseResponse;

/**
 * 请求的回调接口
 */
public interface ResultListener {
  /**
   * 收到服务器返回结果时的回调方法
   * @param response
   */
  public void onResult(BaseResponse response);
}
