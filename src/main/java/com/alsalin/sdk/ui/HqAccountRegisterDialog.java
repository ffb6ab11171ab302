/*
 * Registration dialog. It reads a username, a password and a confirmation, checks them in a fixed
 * order, and hands the account and password to BaseRegister.toRegisterVerified with null as the
 * third argument. initView binds this class's views before calling super.initView, and the title
 * click is wired with a new HqAccountLoginDialog that shares the same listener.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.ui.base.BaseRegister;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;

/**
 * 注册
 */
public class HqAccountRegisterDialog extends BaseRegister {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Trimmed values set by checkParam and then passed to toRegisterVerified.
     */
    private String account, psd;
    private EditText userNameEt, passwordEt, psdAgainEt;
    private Button registerBtn;

    public HqAccountRegisterDialog(Context context, HQCallBackListener<HQUserData> listener) {
        super(context, listener);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 450, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentViewByName("hq_s_dialog_register");
        setTitleClick(new HqAccountLoginDialog(context, listener),
                Constants.HQ_S_REGISTER_ACCOUNT);

        userNameEt = (EditText) findViewByName("hq_s_register_edit_username");
        passwordEt = (EditText) findViewByName("hq_s_register_edit_password");
        psdAgainEt = (EditText) findViewByName("hq_s_register_edit_password_again");
        registerBtn = (Button) findViewByName("hq_s_register_click_btn");

        // The base setup runs only after the layout is set and this class's fields are bound.
        super.initView();
        setBoldTypeface(userNameEt, passwordEt, psdAgainEt);
        setHeavyTypeface(registerBtn);
    }

    @Override
    public void doOther() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 451, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 454, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                next();
            }
        });
    }

    /**
     * Registration continues only when every check in checkParam passes; otherwise the toast from
     * that check is all the user sees.
     */
    private void next() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 452, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (checkParam()) {
            toRegisterVerified(account, psd, null);
        }
    }

    /**
     * The checks run in order: all fields filled, the account rule, the length check, the password
     * rule, then whether the two entries match. The first failure shows its toast and returns
     * false. So "abc" against "abd" reports the mismatch only after "abc" has passed the length
     * and rule checks.
     */
    private boolean checkParam() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 453, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        account = userNameEt.getEditableText().toString().trim();
        psd = passwordEt.getEditableText().toString().trim();
        // The confirmation is trimmed like the password, so "secret " and "secret" count as equal.
        String psdAgain = psdAgainEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(account)
                || TextUtils.isEmpty(psd)
                || TextUtils.isEmpty(psdAgain)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        } else if (!Utils.accountMatch(account)) {
            showToast(Constants.HQ_S_ACCOUNT_RULE);
            return false;
        } else if (!Utils.lengthAtLeast6(psd)) {
            showToast(Constants.HQ_S_PASSWORD_LENGTH_LESS_6);
            return false;
        } else if (!Utils.psdMatch(psd)) {
            showToast(Constants.HQ_S_PSD_RULE);
            return false;
        } else if (!psd.equals(psdAgain)) {
            showToast(Constants.HQ_S_NOT_EQUAL);
            return false;
        }
        return true;
    }

}
