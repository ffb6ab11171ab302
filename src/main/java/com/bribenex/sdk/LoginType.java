/*
 * Int constants for the HQ, Facebook, Google and visitor login types and the HQ bind code, each
 * with a distinct value.
 */
package com.bribenex.sdk;

public final class LoginType {

    //HQ账号
    public static final int HQ_LOGIN = 0x000001;

    //FB账号
    public static final int FACEBOOK_LOGIN = 0x000002;

    //Google账号
    public static final int GOOGLE_LOGIN = 0x000003;

    //游客登录
    public static final int VISIT_LOGIN = 0x000063;

    //绑定功能
    public static final int BIND_HQ = 0x000065;

}
