/*
 * Parses a login reply and turns its outcome into persisted SharedPrefs keys and LoginInfoHolder
 * state. The constructor runs parse. Parse reads the code, the message and an optional nested
 * result object, then updates the login flag. On success the "last" login type, phone and token
 * held by LoginInfoHolder become the current ones, so they need to be set before the reply is
 * parsed.
 */
package com.prisafen.health.e.response;

import android.util.Log;

import com.prisafen.health.net.LoginInfoHolder;
import com.prisafen.health.Util.SharedPrefs;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseResponse {

    private String sessionId;
    private String username;
    private boolean loggedIn;

    public LoginResponse(String jsString) {
        try {
            parse(jsString);
        } catch (IOException e) {
        }
    }

    private void parse(String jsonString) throws IOException {
        Log.e("LoginResponse", " parseJsonString");
        try {
            JSONObject json = new JSONObject(jsonString);
            String code = json.getString("code");
            String message = json.getString("message");
            setResultCode(ResultCode.fromCode(Integer.parseInt(code)));
            setMessage(message);

            // The result value is JSON text that is parsed a second time. An empty string skips it
            // and leaves username and sessionId null. A missing result key throws, and the
            // server's code is then replaced by JSONFormatError.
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
        }
        ResultCode rc = getResultCode();
        SharedPrefs sp = SharedPrefs.getInstance();
        // AlreadyLoginError and OtherUserLoginError also count as logged in. Only OK overwrites
        // the stored user name, session id and credentials, so for those two codes the values
        // already stored stay in place.
        if (rc == ResultCode.OK || rc == ResultCode.AlreadyLoginError || rc == ResultCode.OtherUserLoginError) {
            // 重复或已经登录都为登录状态
            sp.putBoolean("LoginInfo_IsLogin", true);
            LoginInfoHolder.setLogin(true);
            if (getResultCode() == ResultCode.OK) {
                sp.putString("LoginInfo_UserName", username);
                sp.putString("LoginInfo_SessionId", sessionId);
                sp.putString("LoginInfo_LoginType", LoginInfoHolder.getLastLoginType());
                sp.putString("LoginInfo_PhoneNumber", LoginInfoHolder.getLastPhone());
                sp.putString("LoginInfo_Token", LoginInfoHolder.getLastToken());
                LoginInfoHolder.setLoginType(LoginInfoHolder.getLastLoginType());
                LoginInfoHolder.setPhoneNumber(LoginInfoHolder.getLastPhone());
                LoginInfoHolder.setToken(LoginInfoHolder.getLastToken());
                LoginInfoHolder.setUserName(username);
                LoginInfoHolder.setSessionId(sessionId);
            }
            loggedIn = true;
        } else {
            // 其他的都是非正常返回
            sp.putBoolean("LoginInfo_IsLogin", false);
            sp.putString("LoginInfo_UserName", "");
            LoginInfoHolder.setLogin(false);
            LoginInfoHolder.setUserName("");
            loggedIn = false;
        }
    }
}
