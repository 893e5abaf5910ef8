/*
 * Abstract base holding the session identifier that each request subclass sends.
 */
package com.prisafen.health.e.request;

/**
 * 所有请求类的父类
 */
abstract public class BaseRequest {
    public String sessionId;

}
