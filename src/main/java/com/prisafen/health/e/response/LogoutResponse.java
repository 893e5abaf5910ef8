/*
 * Parses a logout reply into a result code and message. When the server confirms the logout, or
 * reports the user was already logged out, it clears the persisted and in-memory login flag and
 * session id.
 */
package com.prisafen.health.e.response;

import android.util.Log;

import com.prisafen.health.net.LoginInfoHolder;
import com.prisafen.health.Util.SharedPrefs;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutResponse extends BaseResponse {

    public LogoutResponse(String jsString) {
        try {
            parse(jsString);
        } catch (IOException e) {
        }
    }

    private void parse(String jsonString) throws IOException {
        Log.e("LogoutResponse", " parseJsonString jsonString = " + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            String code = json.getString("code");
            String message = json.getString("message");
            setResultCode(ResultCode.fromCode(Integer.parseInt(code)));
            setMessage(message);

        } catch (JSONException e) {
            //重新设置返回结果为解析Json格式出错.
            setResultCode(ResultCode.JSONFormatError);
            setMessage(ResultCode.JSONFormatError.toString());
        }
        // A JSON error or any other code leaves local login state untouched. Even on success only
        // the flag and session id are reset, and the stored user name and token remain.
        if (getResultCode() == ResultCode.OK || getResultCode() == ResultCode.AlreadyLogoutError) {
            // 重复或未登录退出都为退出状态
            SharedPrefs sp = SharedPrefs.getInstance();
            // 需要把本地保存的登录状态和会话删除
            sp.putBoolean("LoginInfo_IsLogin", false);
            sp.putString("LoginInfo_SessionId", "");
            LoginInfoHolder.setLogin(false);
            LoginInfoHolder.setSessionId("");
        }
    }
}
