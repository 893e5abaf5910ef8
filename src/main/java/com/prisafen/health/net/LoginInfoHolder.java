/*
 * Keeps the signed-in account's fields in static memory for the whole process. loadFromPrefs
 * copies them from SharedPrefs under fixed keys, and ConnectManager calls it once when it is
 * built. After that, ConnectManager reads the session id, login type, phone and token for requests
 * that need a logged-in user. Setters change memory only and write nothing back to SharedPrefs. A
 * value set here without being saved elsewhere is therefore overwritten by the next loadFromPrefs.
 */
package com.prisafen.health.net;

import com.prisafen.health.Util.SharedPrefs;

public class LoginInfoHolder {
  /**
   * These current account fields are null until loadFromPrefs or a setter fills them. logout,
   * pushFeed and pushLoginRecord read them, and getNews reads the session id.
   */
  private static String sessionId;
  private static String loginType;
  private static String token;
  private static String phoneNumber;
  /**
   * Set by ConnectManager to the value from buildDeviceId.
   */
  private static String deviceId;
  private static String userName;
  private static boolean isLogin;

  private static String qqOpenId;
  private static String qqAccessToken;
  private static String qqExpire;

  /**
   * The values submitted in the latest login, register or modifyPassword call. They are kept apart
   * from the current fields, which those calls do not change.
   */
  private static String lastLoginType;
  private static String lastPhone;
  private static String lastToken;
  private static String channelId;

  /**
   * @return the sessionId
   */
  public static String getSessionId() {
    return sessionId;
  }

  /**
   * @param sessionId the sessionId to set
   */
  public static void setSessionId(String sessionId) {
    LoginInfoHolder.sessionId = sessionId;
  }

  /**
   * @return the loginType
   */
  public static String getLoginType() {
    return loginType;
  }

  /**
   * @param loginType the loginType to set
   */
  public static void setLoginType(String loginType) {
    LoginInfoHolder.loginType = loginType;
  }

  /**
   * @return the token
   */
  public static String getToken() {
    return token;
  }

  /**
   * @param token the token to set
   */
  public static void setToken(String token) {
    LoginInfoHolder.token = token;
  }

  /**
   * @return the phoneNumber
   */
  public static String getPhoneNumber() {
    return phoneNumber;
  }

  /**
   * @param phoneNumber the phoneNumber to set
   */
  public static void setPhoneNumber(String phoneNumber) {
    LoginInfoHolder.phoneNumber = phoneNumber;
  }

  /**
   * @param deviceId the deviceId to set
   */
  public static void setDeviceId(String deviceId) {
    LoginInfoHolder.deviceId = deviceId;
  }

  /**
   * @return the userName
   */
  public static String getUserName() {
    return userName;
  }

  /**
   * @param userName the userName to set
   */
  public static void setUserName(String userName) {
    LoginInfoHolder.userName = userName;
  }

  /**
   * @return the isLogin
   */
  public static boolean isLogin() {
    return isLogin;
  }

  /**
   * @param aIsLogin the isLogin to set
   */
  public static void setLogin(boolean aIsLogin) {
    isLogin = aIsLogin;
  }

  /**
   * @return lastLoginType
   */
  public static String getLastLoginType() {
    return lastLoginType;
  }

  /**
   * @param aLast the lastLoginType to set
   */
  public static void setLastLoginType(String aLast) {
    lastLoginType = aLast;
  }

  /**
   * @return lastToken
   */
  public static String getLastToken() {
    return lastToken;
  }

  /**
   * @param aLast the lastToken to set
   */
  public static void setLastToken(String aLast) {
    lastToken = aLast;
  }

  /**
   * @return lastPhone
   */
  public static String getLastPhone() {
    return lastPhone;
  }

  /**
   * @param aLast the lastPhone to set
   */
  public static void setLastPhone(String aLast) {
    lastPhone = aLast;
  }

  public static String getChannelId() {
    return channelId;
  }

  public static void setChannelId(String aId) {
    channelId = aId;
  }

  /**
   * Overwrites the in-memory fields with the stored values, discarding anything set through
   * setters since the last load. deviceId and the "last" fields are left as they are.
   */
  public static void loadFromPrefs() {
    SharedPrefs pref = SharedPrefs.getInstance();
    loginType =pref.getString("LoginInfo_LoginType");
    phoneNumber = pref.getString("LoginInfo_PhoneNumber");
    token = pref.getString("LoginInfo_Token");
    sessionId = pref.getString("LoginInfo_SessionId");
    userName = pref.getString("LoginInfo_UserName");
    isLogin = pref.getBoolean("LoginInfo_IsLogin");

    qqOpenId = pref.getString("QQ_OpenID");
    qqAccessToken = pref.getString("QQ_AccessToken");
    qqExpire = pref.getString("QQ_Expire");

    channelId = pref.getString("channelId");
  }
}
