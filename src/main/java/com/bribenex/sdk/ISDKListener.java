package com.bribenex.sdk;

import java.util.Map;

/**
 * 监听SDK登录、支付及其他回调事件
 */
public interface ISDKListener {
    /**
     * 支付结果回调
     *
     * @param result       1：成功，0：失败，2：取消
     * @param errorCode    result = 0时，errorCode为失败原因
     * @param extraMessage 为了双方能达成完美一致的支付结果，
     *                     cp可以使用extrainfo存放cp自身的扩展字段信息，以便进行发货等【extrainfo字段在支付相关接口进行传递】。
     */
    void payCallBack(int result, String errorCode, String extraMessage);

    /**
     * Payment data passed as a map of string keys and values.
     */
    void payDatas(Map<String, String> payData);

    /**
     * Generic result channel: 1 with a "datas_" progress report, 0 no network, 2 not
     * initialised, 5 not logged in.
     */
    void onResult(int code, String result);

    /**
     * 接收登录结果
     *
     * @param loginResult 用户信息类
     */
    void onLoginResult(LoginResult loginResult);

    /**
     * 发送验证码结果
     *
     * @param code    发送验证码结果
     * @param message 结果返回
     */
    void onSendSmsResult(int code, String message);

    /**
     * 注册并绑定手机
     *
     * @param code    变更密码并绑定手机结果
     * @param message 结果返回
     */
    void onBindPhoneResult(int code, String message);

    /**
     * 变更密码
     *
     * @param code    变更密码结果
     * @param message 结果返回
     */
    void onResetPasswordResult(int code, String message);


    /**
     * 查询账号列表
     *
     * @param code    结果返回
     * @param message 账号列表
     */
    void onQueryAccountListResult(int code, Map<String, String> message);

    /**
     * 查询是否绑定手机
     *
     * @param code    结果返回
     * @param message 是否绑定手机
     */
    void onCheckBindPhoneResult(int code, String message);

    /**
     * 游戏退出后的回调。在游戏完整退出后，调用SDK注册的后退回调函数，执行自定义的退出。
     *
     * @param result  1：成功，0：失败
     * @param message 退出信息
     */
    void exitGameCallBack(int result, String message);

    /**
     * 用户点击退出之后，调用此回调通知游戏客户端执行相应逻辑操作(弹出用户账号切换界面，弹出游戏退出界面...)
     *
     * @param status  1：成功，0：失败
     * @param message 退出信息
     */
    void logoutCallBack(int status, String message);

    /**
     * 初始化结果
     *
     * @param result  1：成功，0：失败
     * @param message 初始化结果
     */
    void initCallBack(int result, String message);

    /**
     * 领取推送消息结果
     *
     * @param result  1：成功，0：失败
     * @param message 领取结果
     */
    void onPushMessageResult(int result, Map<String, String> message);

    /**
     * 推送消息绑定账号或者标签结果
     *
     * @param result  1：成功，0：失败
     * @param message 结果
     */
    void onPushBindAccountOrTagResult(int result, String message);

    /**
     * 防沉迷回调
     *
     * @param result  1：成功，0：失败
     * @param message 结果
     */
    void antiAddictionCallBack(int result, String message);

    /**
     * 切换账号，解除绑定账号
     *
     * @param code    1：成功，0：失败， 2未查询到手机绑定的账号
     * @param message 结果返回
     */
    void onUnBindResult(int code, String message);

    /**
     * Result of binding an e-mail to the account
     *
     * @param code    1: success, -1: failure
     * @param message result text
     */
    void onBindEmailResult(int code, String message);
}
