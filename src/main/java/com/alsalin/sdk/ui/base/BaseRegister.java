/*
 * Collects the register form's user name, password and optional email code, requires the agreement
 * checkbox to be ticked, and then sends one register request. toRegisterVerified is the entry
 * point. It stores the three values in fields that register() reads later, and it reads the
 * checkbox that initView must already have found. On success the listener gets code 1 with
 * GlobalData.userData and cancelAll is called. Every failure leaves the dialog open and shows a
 * toast.
 */
package com.alsalin.sdk.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.util.Utils;

public class BaseRegister extends BaseDialog {
    protected TextView serversTv;
    /**
     * Subclasses may set this. An empty string is turned into null before the request, so
     * ActionHelper.register gets either a real id or null.
     */
    protected String openId = null;
    private String userName;
    private String psd;
    private String code;
    private CheckBox checkBox;

    public BaseRegister(Context context, HQCallBackListener<HQUserData> listener) {
        super(context, listener);
    }

    @Override
    public void initView() {
        serversTv = (TextView) findViewByName("hq_s_register_agree_servers");
        checkBox = (CheckBox) findViewByName("hq_s_agree_cb");
        Utils.spannableStr(context,serversTv);
    }

    private void register() {
        if (TextUtils.isEmpty(openId)) {
            openId = null;
        } else {
            log("openId =" + openId);
        }
        showProgressDialog();
        // The password goes through MD5Util.md5 before it is passed on. The raw psd field is never
        // sent.
        ActionHelper.register(userName, MD5Util.md5(psd), openId, code, false, true,
                new ActionHelper.ActionCallback() {
                    @Override
                    public void ActionResult(String action, LoginResultData loginData, HQUserData userData) {
                        hideProgressDialog();
                        // The branch order decides the message. A null result for the REGISTER
                        // action is a network error, and errId 0 is success. A positive errId
                        // shows the server's errMsg. Anything else, such as a null result for
                        // another action or a negative errId, falls to the unknown-error toast.
                        if (loginData == null && "REGISTER".equals(action)) {
                            showToast(Constants.HQ_S_NETWORK_ERROR);
                        } else if (loginData != null && loginData.errId == 0) {
                            log("register success!");
                            // Both paths give the same callback. A non-empty code also sets
                            // hasEmail on the shared GlobalData.userData before that callback.
                            if (TextUtils.isEmpty(code)) {
                                listener.callBack(1, GlobalData.userData);
                                cancelAll();
                            } else {
                                // registered together with an email code, so the account now has an email bound
                                log("bind email register success!");
                                GlobalData.userData.hasEmail = "1";
                                listener.callBack(1, GlobalData.userData);
                                cancelAll();
                            }
                        } else if (loginData != null && loginData.errId > 0) {
                            showToast(loginData.errMsg);
                        } else {
                            showToast(Constants.HQ_S_UNKNOWN_ERROR);
                        }
                    }
                });
    }

    public void toRegisterVerified(String userName, String psd, String code) {
        this.userName = userName;
        this.psd = psd;
        this.code = code;
        // When the box is not ticked, confirming only ticks it. register is not called, so the
        // user must submit again.
        if (!checkBox.isChecked()) {
            Utils.showConfirmDialog(context,Constants.HQ_S_AGREE_HQ_PRO,Constants.HQ_S_CONFIRM, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkBox.setChecked(true);
                }
            });
        } else {
            register();
        }
    }

    @Override
    public void doOther() {
    }
}
