package com.prisafen.health.e.request;

/**
 * 注册请求参数
 * Registration posts the same fields as login (LoginRequest.toMap); only the URL differs.
 */
public class RegisterRequest extends LoginRequest {
}
