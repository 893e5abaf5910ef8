/*
 * Parses a registration reply and, like a login, turns the outcome into stored and in-memory
 * session state. The code, message and nested result object are read first, and then SharedPrefs
 * and LoginInfoHolder are updated according to the code. On OK the new user name and session id
 * are saved, and the last login type, phone and token in LoginInfoHolder become the current ones.
 */
package com.prisafen.health.e.response;

import android.util.Log;

import com.prisafen.health.net.LoginInfoHolder;
import com.prisafen.health.Util.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册的返回解析类
 */
public class RegisterResponse extends BaseResponse {


    private boolean success;
    private static String TAG = "RegisterResponse";
    private String username;
    private String sessionId;


    public RegisterResponse(String jsString) {
        parse(jsString);
    }

    private void parse(String jsonString) {
        Log.e(TAG, " parseJsonString");
        try {
            JSONObject json = new JSONObject(jsonString);
            String code = json.getString("code");
            String message = json.getString("message");
            setResultCode(ResultCode.fromCode(Integer.parseInt(code)));
            setMessage(message);
            // As with login, the result value is itself JSON text. An empty string leaves username
            // and sessionId null, and a missing key falls through to JSONFormatError.
            String resultInfo = json.getString("result");
            if (resultInfo.length() > 0) {
                JSONObject resultJsonObj = new JSONObject(resultInfo);
                username = resultJsonObj.getString("username");
                sessionId = resultJsonObj.getString("sessionid");

            }
        } catch (JSONException e) {
            //重新设置返回结果为解析Json格式出错.
            setResultCode(ResultCode.JSONFormatError);
            setMessage(ResultCode.JSONFormatError.toString());
            System.out.println("----------------->--->解析Json格式出错");

        }
        // This runs even after a parse error, so a malformed reply is handled the same way as any
        // failed registration.
        SharedPrefs sp = SharedPrefs.getInstance();
        if (getResultCode() == ResultCode.OK) {
            sp.putBoolean("LoginInfo_IsLogin", true);
            sp.putString("LoginInfo_UserName", username);
            sp.putString("LoginInfo_SessionId", sessionId);
            sp.putString("LoginInfo_LoginType", LoginInfoHolder.getLastLoginType());
            sp.putString("LoginInfo_PhoneNumber", LoginInfoHolder.getLastPhone());
            sp.putString("LoginInfo_Token", LoginInfoHolder.getLastToken());
            success = true;
            LoginInfoHolder.setLogin(true);
            LoginInfoHolder.setUserName(username);
            LoginInfoHolder.setSessionId(sessionId);
            LoginInfoHolder.setLoginType(LoginInfoHolder.getLastLoginType());
            LoginInfoHolder.setPhoneNumber(LoginInfoHolder.getLastPhone());
            LoginInfoHolder.setToken(LoginInfoHolder.getLastToken());
        } else {
            sp.putBoolean("LoginInfo_IsLogin", false);
            sp.putString("LoginInfo_UserName", "null");
            sp.putString("LoginInfo_SessionId", "null");
            sp.putString("LoginInfo_LoginType", LoginInfoHolder.getLastLoginType());
            sp.putString("LoginInfo_PhoneNumber", LoginInfoHolder.getLastPhone());
            sp.putString("LoginInfo_Token", LoginInfoHolder.getLastToken());
            LoginInfoHolder.setLogin(false);
            LoginInfoHolder.setUserName("");
            LoginInfoHolder.setSessionId("");
            LoginInfoHolder.setLoginType("");
            LoginInfoHolder.setPhoneNumber("");
            LoginInfoHolder.setToken("");
            success = false;

        }
    }


    /**
     * Returns null when the reply had an empty result or failed to parse.
     */
    public String getSessionId() {
        return sessionId;
    }

}
