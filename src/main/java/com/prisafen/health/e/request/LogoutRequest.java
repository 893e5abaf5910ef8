/*
 * Holds the identity fields of a logout call and flattens them, with the inherited session id,
 * into a string map of request parameters.
 */
package com.prisafen.health.e.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出登录请求参数
 */
public class LogoutRequest extends BaseRequest {
    public String loginType = "0";
    public String phoneNumber = "";
    public String token = "";
    public String deviceId = "";

    /**
     * The session id starts empty, so an unset one is sent as an empty string.
     */
    public LogoutRequest() {
        sessionId = "";
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("logintype", loginType);
        map.put("phonenumber", phoneNumber);
        map.put("token", token);
        map.put("deviceid", deviceId);
        map.put("sessionid", sessionId);
        return map;
    }

}
