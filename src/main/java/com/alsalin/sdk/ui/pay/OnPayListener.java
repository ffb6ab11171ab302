package com.alsalin.sdk.ui.pay;

/**
 * The result of HQPaySDK.pay, relayed from HQGooglePayListener: onSuccess with code 1
 * (HQGooglePayUtils.CODE_PAY_SUCCESS) once the purchase is shipped, onFailure otherwise.
 */
public interface OnPayListener {

    void onSuccess(int code, String msg);

    /**
     * Gets CODE_PAY_FAIL with the message from billing, the ship server or checkParams.
     */
    void onFailure(int code, String msg);
}
