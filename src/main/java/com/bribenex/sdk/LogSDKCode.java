package com.bribenex.sdk;

/**
 * Event and status codes for key-point logs are strings, not numbers, so they go straight into
 * string-valued log maps.
 */
public final class LogSDKCode {
    //无错误状态码
    public static final String SERVER_STATE_NOT = "";
    //成功返回
    public static final String SERVER_STATE_OK = "0";
    //取消或者退出
    public static final String SERVER_STATE_CANCEL = "1001";
    //连接超时
    public static final String SERVER_STATE_TIMEOUT = "1002";
    //账号网络连接失败
    public static final String SERVER_STATE_NETWORK_ERROR = "1003";
    //账号服务错误
    public static final String SERVER_STATE_GOOGLE_SERVER_ERROR = "1004";
    //数据异常
    public static final String SERVER_STATE_DATA_ERROR = "1005";
    //其他服务器错误
    public static final String SERVER_STATE_OTHER_ERROR = "1006";

    //调用SDK登录（管理页面）	1010	打印日志
    public static final String CALL_SDK_LOGIN = "1010";
    //手机邮箱注册	1011	打印日志
    public static final String PHONE_REGISTER = "1011";
    //手机邮箱注册提交	1012	打印日志
    public static final String PHONE_REGISTER_SUCCESS = "1012";
    //手机注册提交	1013	打印日志
    public static final String NEW_ACCOUNT_REGISTER = "1013";
    //手机注册提交成功	1014	打印日志
    public static final String NEW_ACCOUNT_REGISTER_SUCCESS = "1014";
    //新用户实名认证页	1015	打印日志
    public static final String NEW_USER_REAL_NAME_AUTH = "1015";
    //注册绑定手机	1016	打印日志
    public static final String BIND_PHONE = "1016";
    //跳过绑定手机	1017	打印日志
    public static final String SKIP_BIND_PHONE = "1017";
    //点击登录（管理页面）	1020	打印日志
    public static final String CLICK_LOGIN = "1020";
    //获取登录结果（管理页面）
    public static final String GET_SDK_LOGIN_RESULT = "1030";
    //登录成功（回调）	1040	打印日志
    public static final String LOGIN_SUCCESS = "1040";
    //账号登录	1041	打印日志
    public static final String ACCOUNT_LOGIN_SUCCESS = "1041";
    //手机登录		1042	打印日志
    public static final String PHONE_LOGIN_SUCCESS = "1042";
    //游客登录		1043	打印日志
    public static final String VISITOR_LOGIN_SUCCESS = "1043";
    //调用实名认证	1050	打印日志
    public static final String CALL_REAL_NAME_AUTH = "1050";
    //关闭实名认证页	1051	打印日志
    public static final String CLOSE_REAL_NAME_AUTH = "1051";
    //点击确定		1060	打印日志
    public static final String CLICK_CONFIRM = "1060";
    //实名认证失败	1061	打印日志
    public static final String REAL_NAME_AUTH_FAIL = "1061";
    //实名认证超过18岁	1062	打印日志
    public static final String AGE_18_MORE = "1062";
    //实名认证低于18岁	1063	打印日志
    public static final String AGE_18_LESS = "1063";
    //实名认证成功	1070	打印日志
    public static final String REAL_NAME_AUTH_SUCCESS = "1070";


    //SDK点击支付	80000	打印日志
    public static final String SDK_CLICK_PAY_CODE = "80000";
    //SDK支付结果	81000	打印日志
    public static final String SDK_PAY_RESULT_CODE = "81000";
    //SDK支付结果发货	82000	打印日志
    public static final String SDK_PAY_DELIVERY_RESULT_CODE = "82000";
    //SDK支付消耗型产品	83000	打印日志
    public static final String SDK_PAY_CONSUME_PRODUCT_CODE = "83000";
    //SDK接收补单内容	84000	打印日志
    public static final String SDK_PAY_SUPPLEMENT_CODE = "84000";
    //SDK补单剩余少于10条	85000	打印日志
    public static final String SDK_PAY_CLEAR_SUPPLEMENT_INFO_CODE = "85000";




}
