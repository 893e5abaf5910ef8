/*
 * Generic reply parser for calls whose answer is only a code and a message. It records both and
 * changes no login state.
 */
package com.prisafen.health.e.response;

import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalResponse extends BaseResponse {
    public NormalResponse(String jsString) {
        try {
            parse(jsString);
        } catch (IOException e) {
        }
    }

    private void parse(String jsonString) throws IOException {
        Log.e("NormalResponse", " parseJsonString = " + jsonString);
        // Text that is not JSON, or a missing code or message key, becomes JSONFormatError with
        // the message "10007_Json数据格式错误" taken from its toString.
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
    }
}
