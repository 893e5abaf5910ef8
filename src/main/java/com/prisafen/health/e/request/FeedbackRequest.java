/*
 * Collects the fields of a feedback submission, namely login identity, device, submission time,
 * feedback text, channel and phone model, and flattens them into a string map whose keys are the
 * request parameter names.
 */
package com.prisafen.health.e.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈数据类
 */
public class FeedbackRequest extends BaseRequest {
    public String loginType = "0";
    public String phoneNumber = "";
    public String token = "";
    public String deviceId = "";

    public String submitTime = "";
    /* 反馈内容文本 */
    public String feedText = "";
    /* 渠道ID */
    public String channelId = "";
    //android_model
    public String androidModel = "";

    /**
     * Starting the inherited session id as an empty string means the sessionid entry holds text
     * rather than null unless a caller assigns one.
     */
    public FeedbackRequest() {
        sessionId = "";
    }

    /**
     * A new HashMap is built on each call, so changing a field afterwards does not alter maps
     * already returned.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("logintype", loginType);
        map.put("deviceid", deviceId);
        map.put("phonenumber", phoneNumber);
        map.put("token", token);
        map.put("sessionid", sessionId);
        map.put("submit_time", submitTime);
        map.put("feed_text", feedText);
        map.put("channel_id", channelId);
        map.put("android_model", androidModel);
        return map;
    }
}
