package com.alsalin.sdk.pay.google;

/**
 * 支付请求结果的返回及回调参数信息
 */
public interface HQGooglePayListener {

    /**
     * 支付成功的回调信息
     *
     * @param resID
     * @param msg
     */
    void onSuccess(int resID, String msg);

    /**
     * 支付失败的回调处理
     *
     * @param resID
     * @param msg
     */
    void onFailure(int resID, String msg);
}
