/*
 * Carries a function-use report with login identity, device and submission time, and converts it
 * to a string map for sending.
 */
package com.prisafen.health.e.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能数据类
 */
public class FunctionRequest extends BaseRequest {
    public String loginType = "0";
    public String phoneNumber = "";
    public String token = "";
    public String deviceId = "";

    public String submitTime = "";
    //功能号
    public int functionId = 0;

    /**
     * The session id starts empty so toMap puts an empty string, not null, when none is assigned.
     */
    public FunctionRequest() {
        sessionId = "";
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("logintype", loginType);
        map.put("deviceid", deviceId);
        map.put("phonenumber", phoneNumber);
        map.put("token", token);
        map.put("sessionid", sessionId);
        map.put("submit_time", submitTime);
        // The int id becomes text by string concatenation, so the default 0 is sent as "0",
        // because the map holds only strings.
        map.put("fuction_id", "" + functionId);
        return map;
    }
}
