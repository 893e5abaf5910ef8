/*
 * Entry point the WeChat SDK calls back into after a share or an authorization request. For
 * authorization it runs a three-step chain: exchange the code for an access token, fetch the
 * user's profile, then log in to the app server. Each step is a Volley request whose listener
 * class either calls the next method here or finishes the activity on failure. The authorization
 * code is kept in a field so the token step can be repeated by the retry task. Every failure path
 * ends by closing this blank activity.
 */
package com.prisafen.health.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.prisafen.health.Login.LoginActivity;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.e.request.LoginRequest;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private Context context = WXEntryActivity.this;

    /**
     * Static so that RetryTokenTask in this package can reach them without an instance.
     * accessTokenUrl is passed through apiUrl before use.
     */
    static String appId = "YOUR_WX_APP_ID";
    static String appSecret = "YOUR_WX_APP_SECRET";
    static String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * Set in onResp from the authorization reply and null until then, so the retry task must not
     * run before it.
     */
    String code;

    // 系统属性 health.wechat 可把微信接口指向别的服务器（如本机的测试服务器）
    static String apiUrl(String url) {
        return url.replace("https://api.weixin.qq.com/", System.getProperty("health.wechat", "https://api.weixin.qq.com/"));
    }
    Runnable retryTask = new RetryTokenTask(this);
    private WXHelper wxHelper;

    private void handleIntent(Intent intent) {
        // Reads getIntent() rather than the argument, which is why onNewIntent calls setIntent
        // first.
        LoginActivity.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("WXEntryActivity", "onCreate");
        // Building the helper initializes LoginActivity.wxApi when WeChat starts this activity
        // directly, so handleIntent has an API object to dispatch with.
        if (LoginActivity.wxApi == null) {
            WXHelper.getInstance(this);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("WXEntryActivity", "onNewIntent");
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq arg0) {
        Log.e("WXEntryActivity", " onReq arg0.transaction = " + arg0.transaction);
        Log.e("WXEntryActivity", " onReq arg0.getType() = " + arg0.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXEntryActivity", " onResp resp.errCode = " + resp.errCode);
        Log.e("WXEntryActivity", " onResp resp.getType() = " + resp.getType());
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;

            case BaseResp.ErrCode.ERR_OK:
                // A share also reports ERR_OK, so only non-share replies are treated as SendAuth
                // responses.
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {//获取微信授权

                    code = ((SendAuth.Resp) resp).code;
                    requestAccessToken(accessTokenUrl, appId, appSecret, code);

                }
                break;
            default:
                // 发送失败、不支持等其他错误：关闭这个空白界面
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("WXEntryActivity", "onPause");
    }

    final void requestAccessToken(String accessTokenUrl, String appId, String appSecret, String code) {
        Log.e("WXEntryActivity", "getToken");
        // Produces <apiUrl result>?appid=…&secret=…&code=…&grant_type=authorization_code, with
        // each value inserted as-is.
        String accessTokenRequest = String.format("%s?appid=%s&secret=%s&code=%s&grant_type=authorization_code", apiUrl(accessTokenUrl), appId, appSecret, code);
        ConnectManager manager = ConnectManager.getInstance();
        JsonObjectRequest req = new JsonObjectRequest(accessTokenRequest,
                null,
                new TokenResponseListener(WXEntryActivity.this),
                new TokenErrorListener(WXEntryActivity.this));
        manager.getRequestQueue().add(req);
    }

    final void loginToServer(String nickname, String token, String openid) {
        Log.e("WXEntryActivity", " wxLoginToServer ");
        ConnectManager connectManager = ConnectManager.getInstance();

        LoginRequest request = new LoginRequest();
        // Uses login type "1" with an empty phone number. The openid fills both password and
        // token, and the nickname becomes the username.
        request.loginType = "1";
        request.phoneNumber = "";
        request.password = openid;
        request.token = openid;
        request.username = nickname;

        connectManager.login(request, new LoginResultListener(this), new LoginErrorListener(this));
    }

    final void requestUserInfo(String userInfoUrl, String token, String openid) {
        Log.e("WXEntryActivity", "getUserInfo");
        String userInfoRequest = String.format("%s?access_token=%s&openid=%s", apiUrl(userInfoUrl), token, openid);
        ConnectManager manager = ConnectManager.getInstance();
        // The token and openid are also handed to the response listener, because loginToServer
        // needs them after the profile arrives.
        JsonObjectRequest req = new JsonObjectRequest(userInfoRequest,
                null,
                new UserInfoResponseListener(this, token, openid),
                new UserInfoErrorListener(this));
        manager.getRequestQueue().add(req);
    }
}
