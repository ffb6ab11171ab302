package com.bribenex.sdk;

/**
 * SDK用户操作接口
 */

public interface IUser {
    /**
     * 第三方账号登录成功时可自己初始化SDK，如Facebook、WA等
     */
    void login();

    /**
     * HQ账号、Google、游客登录
     *
     * @param loginType 登录类型
     */
    void login(int loginType);

    void show();

    void hide();

    /**
     * cp退出接口是点击退出后，直接关闭游戏所用的退出接口。
     */
    void exit();

    /**
     * 群控调用，注销账号登录【此方法只在海外版本中使用】
     */
    void logout();


    /**
     * 切换账号
     */
    void switchAccount();


    /**
     * 第三方游戏中提供的角色信息接口
     * cp调用此方法的顺序为：登录成功 -> 选择区服（上传角色信息） -> 创建角色（上传角色信息）-> 角色升级等级变化时（上传角色信息）
     * 该方法上传信息成功后，可参与SDK中的比赛活动
     */
    void upLoadRoleInfo(PlayerParams playerParams);

    /**
     * 用户创建角色后调用的接口
     */
    void createPlayer(PlayerParams playerParams);

    /**
     * 当玩家将角色进行升级的同时，调用此接口将玩家角色的等级等数据上报
     */
    void upgrade(PlayerParams playerParams);

    /**
     * 群控调用，调用该方法会打开SDK用户中心界面
     */
    void userCenter();

    /**
     * SDK绑定
     */
    void bind(int type, String openid);

    /**
     * SDK 解绑
     */
    void unBind(int type);

    /**
     * 测试查询
     */
    void testBind(int type);

    /**
     * 设备重新绑定账号
     */
    void pushBindAccount(String account);

    /**
     * 设备重新设置标签
     */
    void pushSetTag(String tag);

    /**
     * 删除账号调用的接口
     */
    void deleteAccount();

    /**
     * SDK登录获取发送短信验证码
     *
     * @param phoneNumber 手机号码
     */
    void sendVerificationCode(String phoneNumber);

    /**
     * SDK校验短信验证码
     *
     * @param phoneNumber 手机号码
     * @param code        验证码
     */
    void bindPhone(String phoneNumber, String code);

    /**
     * SDK 重置密码
     */
    void resetPassword();

    /**
     * 重置密码参数判断
     */
    void resetPassword(boolean isBind);

    /**
     * SDK 获取账号名下所有账号列表
     */
    public void queryAccountList();

    /**
     * 查询是否绑定手机
     */
    void checkBindPhone();

    /**
     * 执行一次防沉迷登录
     */
    void doSdkAntiAddictionQuery();
}
