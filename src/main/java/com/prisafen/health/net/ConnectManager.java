/*
 * Sends the app's account, feedback and news calls to one HTTP server through a single shared
 * Volley queue. getInstance lazily builds the only instance from the application context. Its
 * constructor sets the base URL, derives a device id and loads saved login state into
 * LoginInfoHolder. Each public call fills identity fields on the request object and posts its
 * toMap() as a form through FormRequest. A callback then wraps the reply in a response type for
 * the caller's ResultListener, while network errors go straight to the caller's ErrorListener.
 */
package com.prisafen.health.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.prisafen.health.HealthApplication;
import com.prisafen.health.Util.SharedPrefs;
import com.prisafen.health.e.request.FeedbackRequest;
import com.prisafen.health.e.request.FunctionRequest;
import com.prisafen.health.e.request.LoginRequest;
import com.prisafen.health.e.request.LogoutRequest;
import com.prisafen.health.e.request.RegisterRequest;
import com.prisafen.health.e.request.count.CountRequest;

public class ConnectManager {
    // 联网Base URL
    private static String baseUrl = "https://www.service-host.example/";
    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static Context appContext;

    // 单件模式的实例
    static private ConnectManager instance;

    private RequestQueue requestQueue;
    // 设备Id
    private  String deviceId;

    /**
     * The first call creates the instance with HealthApplication's context, and later calls return
     * the same object. The base URL and device id are therefore fixed after the first call.
     */
    static public ConnectManager getInstance()
    {
        if (instance == null) {
            appContext=HealthApplication.getAppContext();
            instance = new ConnectManager(appContext);
        }

        return instance;
    }

    private ConnectManager(Context context) {
        // 使用全局共享的请求队列，需要提供Application Context
        requestQueue = Volley.newRequestQueue(context);
        // 系统属性 health.server 可把 Base URL 指向别的服务器（如本机的测试服务器）
        baseUrl = System.getProperty("health.server", baseUrl);
        // Computed once here and reused for every request.
        deviceId = buildDeviceId(context);
        // Loads saved login fields so that logout, pushFeed, pushLoginRecord and getNews can read
        // them from LoginInfoHolder without a login in this process.
        LoginInfoHolder.loadFromPrefs();
        LoginInfoHolder.setDeviceId(deviceId);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    // hides secrets such as the session id in logs
    private static String maskSecret(String secret) {
        // Returns "" for null or empty and "***" otherwise, so a log shows whether a value exists
        // without showing it.
        return isEmpty(secret) ? "" : "***";
    }

    /**
     * 登录
     *
     * @param param
     * @param listener
     * @param errLisener
     */
    public void login(LoginRequest param, ResultListener listener, Response.ErrorListener errLisener) {

        // login, register and modifyPassword read the session id straight from SharedPrefs, using
        // the same key LoginInfoHolder loads, rather than from LoginInfoHolder's copy.
        param.sessionId = SharedPrefs.getInstance().getString("LoginInfo_SessionId");
        Log.e("ConnectManager", " param.mSessionId = " + maskSecret(param.sessionId));
        param.deviceId = deviceId;
        Log.e("ConnectManager", " param.mDeviceId = " + param.deviceId);
        // Stores what the user just submitted as the "last" values. The current login type, phone
        // and token in LoginInfoHolder are not changed here.
        LoginInfoHolder.setLastLoginType(param.loginType);
        LoginInfoHolder.setLastPhone(param.phoneNumber);
        LoginInfoHolder.setLastToken(param.token);

        Log.i("login", "mDeviceId:" + deviceId
                + "|mLoginType:" + param.loginType
                + "|phone:" + param.phoneNumber
                + "|session:" + maskSecret(param.sessionId));

        // LoginCallback only wraps the reply as a LoginResponse for the listener and updates
        // nothing in LoginInfoHolder.
        FormRequest req = new FormRequest(
                baseUrl + "health/index.php/home/Login/login",
                param.toMap(),
                new LoginCallback(this, listener), errLisener);

        requestQueue.add(req);
    }

    /**
     * 注册
     *
     * @param param
     * @param listener
     * @param errLisener
     */
    public void register(RegisterRequest param, ResultListener listener, Response.ErrorListener errLisener) {
        // Same preparation as login, but only the masked session id is logged.
        param.sessionId = SharedPrefs.getInstance().getString("LoginInfo_SessionId");
        Log.e("ConnectManager", " param.mSessionId = " + maskSecret(param.sessionId));
        param.deviceId = deviceId;
        LoginInfoHolder.setLastLoginType(param.loginType);
        LoginInfoHolder.setLastPhone(param.phoneNumber);
        LoginInfoHolder.setLastToken(param.token);

        FormRequest req = new FormRequest(
                baseUrl + "health/index.php/home/Register/register",
                param.toMap(),
                new RegisterCallback(this, listener), errLisener);

        requestQueue.add(req);
    }

    /**
     * 登出
     *
     * @param param
     * @param listener
     * @param errLisener
     */
    public void logout(LogoutRequest param, ResultListener listener, Response.ErrorListener errLisener) {
        // Unlike login, every identity field here comes from LoginInfoHolder, meaning whatever was
        // loaded from prefs or set since. Null fields are passed to toMap as they are.
        param.deviceId = deviceId;
        param.loginType = LoginInfoHolder.getLoginType();
        param.phoneNumber = LoginInfoHolder.getPhoneNumber();
        param.token = LoginInfoHolder.getToken();
        param.sessionId = LoginInfoHolder.getSessionId();


        Log.i("Logout", "mDeviceId:" + deviceId
                + "|mLoginType:" + param.loginType
                + "|phone:" + param.phoneNumber
                + "|session:" + maskSecret(param.sessionId));
        FormRequest req = new FormRequest(
                baseUrl + "health/index.php/home/Login/logout",
                param.toMap(),
                new LogoutCallback(this, listener), errLisener);

        requestQueue.add(req);
    }

    /**
     * Changes the password using a LoginRequest and the same preparation as login.
     * ModifyPasswordCallback parses the reply as a LoginResponse.
     */
    public void modifyPassword(LoginRequest param, ResultListener listener, Response.ErrorListener errLisener) {

        param.sessionId = SharedPrefs.getInstance().getString("LoginInfo_SessionId");
        Log.e("ConnectManager", " param.mSessionId = " + maskSecret(param.sessionId));
        param.deviceId = deviceId;
        Log.e("ConnectManager", " param.mDeviceId = " + param.deviceId);
        LoginInfoHolder.setLastLoginType(param.loginType);
        LoginInfoHolder.setLastPhone(param.phoneNumber);
        LoginInfoHolder.setLastToken(param.token);

        Log.i("modifyPassword", "mDeviceId:" + deviceId
                + "|mLoginType:" + param.loginType
                + "|phone:" + param.phoneNumber
                + "|session:" + maskSecret(param.sessionId));

        FormRequest req = new FormRequest(
                baseUrl + "health/index.php/home/Register/modifypassoword",
                param.toMap(),
                new ModifyPasswordCallback(this, listener), errLisener);

        requestQueue.add(req);
    }

    /**
     * 用户反馈接口
     *
     * @param param
     * @param listener
     * @param errLisener
     */
    public void pushFeed(FeedbackRequest param, ResultListener listener, Response.ErrorListener errLisener) {
        // Fills identity fields the same way as logout before posting the feedback form.
        param.deviceId = deviceId;
        param.loginType = LoginInfoHolder.getLoginType();
        param.phoneNumber = LoginInfoHolder.getPhoneNumber();
        param.token = LoginInfoHolder.getToken();
        param.sessionId = LoginInfoHolder.getSessionId();
        String url=baseUrl+"health/index.php/home/Feed/pushFeed";
        FormRequest req = new FormRequest(
                url,
                param.toMap(),
                new FeedCallback(this, listener), errLisener);

        requestQueue.add(req);
    }

    /**
     * 客户端推送登录记录
     *
     * @param param
     * @param listener
     * @param errLisener
     */
    public void pushLoginRecord(FunctionRequest param, ResultListener listener, Response.ErrorListener errLisener) {
        // Uses the same field filling as logout and pushFeed.
        param.deviceId = deviceId;
        param.loginType = LoginInfoHolder.getLoginType();
        param.phoneNumber = LoginInfoHolder.getPhoneNumber();
        param.token = LoginInfoHolder.getToken();
        param.sessionId = LoginInfoHolder.getSessionId();

        String url=baseUrl+"health/index.php/Home/Feed/pushLoginRecord";
        FormRequest req = new FormRequest(
                url,
                param.toMap(),
                new LoginRecordCallback(this, listener),
                errLisener);

        requestQueue.add(req);
    }

    public void getNews(CountRequest param, ResultListener listener, Response.ErrorListener errLisener) {
        // Only the session id is set here; all other fields keep whatever the caller put in param.
        param.sessionId = LoginInfoHolder.getSessionId();
        String url=baseUrl+"health/index.php/Home/Upload/getNews";
        FormRequest req = new FormRequest(
                url,
                param.toMap(),
                new NewsCallback(this, listener),
                errLisener);

        requestQueue.add(req);
    }

    /**
     * Treats null and "" alike.
     */
    static public boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns "a" plus a tag and a value, taken from the first source that gives one. The order
     * is: ANDROID_ID after "android" when Wi-Fi reports the placeholder MAC, then the Wi-Fi MAC
     * after "wifi", then the telephony device id after "imei", then the SIM serial after "sn". If
     * every source is empty, the result is just "a".
     */
    static public String buildDeviceId(Context context) {
        StringBuilder id = new StringBuilder();
        id.append("a");
        try {
            //判断wifi是否开启
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            String macAddr = wifiInfo.getMacAddress();
            // Android 6.0 起所有设备都返回同一个占位 MAC，改用本机的 ANDROID_ID 区分设备
            if ("02:00:00:00:00:00".equals(macAddr)) {
                id.append("android");
                id.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return id.toString();
            }
            if (!isEmpty(macAddr)) {
                id.append("wifi");
                id.append(macAddr);
                return id.toString();
            }

            // getDeviceId and getSimSerialNumber throw a SecurityException when the app lacks
            // phone-state permission, and that ends in the catch below.
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String szImei = TelephonyMgr.getDeviceId();
            if (!isEmpty(szImei)) {
                id.append("imei");
                id.append(szImei);
                return id.toString();
            }

            szImei = TelephonyMgr.getSimSerialNumber();

            if (!isEmpty(szImei)) {
                id.append("sn");
                id.append(szImei);
                return id.toString();
            }
        } catch (Exception e) {
            // Any exception, including a null WifiManager failing at getConnectionInfo, yields
            // "aid" followed by a fixed suffix instead of a value read from the device.
            e.printStackTrace();
            id.append("id");
            id.append("1111-0000-4444-2222");
            return id.toString();
        }
        return id.toString();
    }
}
