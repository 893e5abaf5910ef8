/*
 * Common result holder for parsed server replies. Subclasses parse JSON and store a ResultCode and
 * a message here. ResultCode maps the numeric codes in a reply to named outcomes and falls back to
 * UnknownError for any code it does not list.
 */
package com.prisafen.health.e.response;

/**
 * 定义请求相应的返回类
 */
public abstract class BaseResponse {

    /**
     * Null until a subclass sets it.
     */
    private ResultCode resultCode;

    private String message;

    /**
     * Each constant pairs a Chinese description with its numeric code. Success is 0 and the errors
     * run from 10001 to 10019.
     */
    public enum ResultCode {
        OK("正确", 0), UnknownError("未知错误", 10001), ConnectError("网络连接错误", 10002),
        LoginExpired("登录过期", 10003), PhoneNumberError("手机号码错误", 10004), PasswordNumber("密码错误", 10005),
        RegisterError("注册错误", 10006), JSONFormatError("Json数据格式错误", 10007),
        PostParameterError("发送参数错误", 10008), URLError("URL设置错误", 10009),
        UserExistError("注册用户已经存在", 10010), FileNotExistError("文件不存在", 10011),
        DownloadError("下载失败", 10012), UploadError("上传失败", 10013),
        AlreadyLoginError("重复登录", 10014), AlreadyLogoutError("重复退出", 10015),
        NoDataError("内容为空", 10016), PhonenumberFormatError("手机号码不符合要求", 10017),
        OtherUserLoginError("已经使用其他账户登录", 10018), OtherPlatLoginError("已经使用第三方账户登录", 10019);

        private ResultCode(String msg, int code) {
            this.message = msg;
            this.code = code;
        }

        private String message;
        private int code;

        /**
         * Scans every constant in turn. An unlisted code such as 42 yields UnknownError rather
         * than null, so callers can compare the result without a null check.
         */
        public static ResultCode fromCode(int code) {
            for (ResultCode item : ResultCode.values()) {
                if (item.code == code) {
                    return item;
                }
            }
            return UnknownError;
        }

        @Override
        public String toString() {
            // Gives the code, an underscore, then the description, so JSONFormatError prints as
            // "10007_Json数据格式错误".
            return "" + code + "_" + message;
        }
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
