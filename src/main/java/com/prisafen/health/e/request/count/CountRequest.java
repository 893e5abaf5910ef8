/*
 * Wraps a single integer count and exposes it as a one-entry string map.
 */
package com.prisafen.health.e.request.count;

import com.prisafen.health.e.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 计数请求参数
 */
public class CountRequest extends BaseRequest {

    public int count = 0;

    /**
     * Unlike the other requests, it leaves sessionId unset and leaves it out of the map.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("count", "" + count);
        return map;
    }

}
