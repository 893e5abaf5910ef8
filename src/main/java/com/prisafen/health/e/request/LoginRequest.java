/*
 * Holds the fields of a login call, which are login type, phone, token, device, password and
 * username, and converts them to a string map keyed by the request parameter names.
 */
package com.prisafen.health.e.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录请求参数
 */
public class LoginRequest extends BaseRequest {
    public String loginType = "0";
    public String phoneNumber = "";
    public String token = "";
    public String deviceId = "";
    public String password = "";
    public String username = "";

    /**
     * The session id starts empty, so an unset one is sent as an empty string instead of null.
     */
    public LoginRequest() {
        sessionId = "";
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("logintype", loginType);
        map.put("phonenumber", phoneNumber);
        map.put("token", token);
        map.put("deviceid", deviceId);
        map.put("password", password);
        map.put("username", username);
        map.put("sessionid", sessionId);
        return map;
    }

}
