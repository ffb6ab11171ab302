/*
 * Adapts the IUser interface to the HQSdk singleton. Building it initializes HQSdk with the host
 * Activity and the parameters held by SDK, and login, logout, binding, password reset, account
 * list, deletion and exit then forward straight to that singleton. Display, push, phone-binding,
 * anti-addiction and player-data methods have empty bodies and do nothing.
 */
package com.bribenex.sdk.hq;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.IUser;
import com.bribenex.sdk.LoginType;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;

public class HQUser implements IUser {
    private final static String TAG = "HQSDK";
    private Activity context;

    /**
     * Initialization runs here, so every forwarding method assumes the instance was built first;
     * the Activity kept here is what login and switchAccount later pass on.
     */
    public HQUser(Activity context) {
        this.context = context;
        HQSdk.getInstance().initSDK(context, SDK.getInstance().getSDKParams());
    }

    @Override
    public void switchAccount() {
        HQSdk.getInstance().switchAccount(context);
    }

    @Override
    public void login() {
        HQSdk.getInstance().login(context);
    }

    /**
     * Maps the numeric flag to an HQSdk entry point; a value matching neither case starts no login
     * and logs the type as null, e.g. "login type flag = 7 --> null".
     */
    @Override
    public void login(int loginType) {
        String type = null;
        switch (loginType) {
            case LoginType.VISIT_LOGIN: {
                type = "visitor";
                HQSdk.getInstance().visitLogin();
            }
                break;
            case LoginType.HQ_LOGIN: {
                type = "huaqing";
                // Delegates to the no-argument login so this path also passes the stored Activity.
                this.login();
            }
                break;
        }

        Log.d(TAG, "login type flag = " + loginType + " --> " + type);
    }

    @Override
    public void show() {

    }

    @Override
    public void bind(int bindType, String openid) {
        HQSdk.getInstance().bind(bindType, openid);
    }

    @Override
    public void hide() {

    }

    @Override
    public void unBind(int bindType) {

    }

    @Override
    public void testBind(int bindType) {
        HQSdk.getInstance().testBind(bindType);
    }

    @Override
    public void logout() {
        HQSdk.getInstance().logout();
    }

    @Override
    public void exit() {
        HQSdk.getInstance().exit();
    }

    @Override
    public void userCenter() {

    }

    @Override
    public void sendVerificationCode(String phoneNum) {

    }

    @Override
    public void bindPhone(String phoneNum, String verificationCode) {

    }

    @Override
    public void checkBindPhone() {

    }

    @Override
    public void queryAccountList() {
        HQSdk.getInstance().queryAccountList();
    }

    @Override
    public void resetPassword() {
        // The no-argument form always requests a reset by passing true.
        HQSdk.getInstance().resetPassword(true);
    }

    @Override
    public void resetPassword(boolean isResetPwd) {
        HQSdk.getInstance().resetPassword(isResetPwd);
    }

    @Override
    public void deleteAccount() {
        HQSdk.getInstance().deleteAccount();
    }

    @Override
    public void upgrade(PlayerParams playerParams) {

    }

    @Override
    public void pushSetTag(String tag) {

    }

    @Override
    public void pushBindAccount(String account) {

    }

    @Override
    public void doSdkAntiAddictionQuery() {

    }

    @Override
    public void createPlayer(PlayerParams playerParams) {

    }

    @Override
    public void upLoadRoleInfo(PlayerParams playerParams) {

    }
}
