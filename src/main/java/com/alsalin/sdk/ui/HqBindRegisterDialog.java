/*
 * Registers a new account under an email address and binds it, for a caller that supplies an
 * openId through the intent. The user first requests a verification code, which needs only a valid
 * address, then confirms; the full check runs and passes email, password and code to
 * toRegisterVerified from BaseRegister. The check methods store trimmed input in fields, and the
 * send and confirm steps read those fields, so validation has to come first in each handler. The
 * code-request callback follows the same errId rules as the other dialogs and updates the code
 * button on the main thread.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bribenex.sdk.SDK;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseRegister;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.ui.view.PasswordEditText;

/**
 * @Description: 注册并绑定邮箱
 */
public class HqBindRegisterDialog extends BaseRegister {

    private EditText emailEt;
    private PasswordEditText passwordEt;
    private PasswordEditText passwordAgainEt;
    private EditText emailCodeEt;
    private Button codeBtn;
    private Button okBtn;

    private String email;
    private String password;
    private String passwordAgain;
    private String emailCodeStr;

    /***
     * 注册并绑定邮箱
     */
    public HqBindRegisterDialog(Context context, Intent intent, HQCallBackListener<HQUserData> bindRegisterListener) {
        super(context, bindRegisterListener);
        if (intent != null) {
            // openId is a field inherited from BaseRegister; it stays unset when no intent is
            // given.
            this.openId = intent.getStringExtra(Constants.HQ_S_OPENID);
        }
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_bind_register");

        setTitleClick(Constants.HQ_S_BIND_EMAIL);

        emailEt = (EditText) findViewByName("hq_s_bind_register_username");
        passwordEt = (PasswordEditText) findViewByName("hq_s_bind_register_edit_password");
        passwordAgainEt = (PasswordEditText) findViewByName("hq_s_bind_register_password_again");
        emailCodeEt = (EditText) findViewByName("hq_s_bind_register_verify_code");
        codeBtn = (Button) findViewByName("hq_s_bind_register_send_code");
        okBtn = (Button) findViewByName("hq_s_bind_register_confirm_btn");
        // The base initView is called only after all of this class's views are looked up and
        // assigned.
        super.initView();

        setBoldTypeface(emailEt);
    }

    @Override
    public void doOther() {
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A passing checkParam has filled email, password and emailCodeStr, which are the
                // values handed to registration.
                if (checkParam()) {
                    toRegisterVerified(email, password, emailCodeStr);
                }
            }
        });
    }

    private boolean checkEmail() {
        // Unlike the bind-email dialog, an invalid address here is reported but not cleared from
        // the box.
        email = emailEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }

        if (!Utils.isEmail(email)) {
            showToast(Constants.HQ_S_EMAIL_ERROR);
            return false;
        }
        return true;
    }

    private void sendCode() {
        if (!checkEmail()) return;

        showProgressDialog();

        // An empty username is sent because the account does not exist yet.
        ActionHelper.sendEmailCode("", email, "2", new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String action, LoginResultData loginResultData, HQUserData userData) {
                hideProgressDialog();
                // errId 0 starts the code-button update, a positive errId shows the server
                // message, and anything else shows the unknown-error toast.
                if ("SEND_EMAIL_CODE".equals(action)) {
                    if (loginResultData != null && loginResultData.errId == 0) {
                        log("send email code success");
                        SDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.sendVerificationCode(context, codeBtn);
                            }
                        });

                    } else if (loginResultData != null && loginResultData.errId > 0) {
                        showToast(loginResultData.errMsg);
                    } else {
                        showToast(Constants.HQ_S_UNKNOWN_ERROR);
                    }
                }
            }
        });
    }

    private boolean checkParam() {
        if (!checkEmail()) return false;

        password = passwordEt.getEditableText().toString().trim();
        passwordAgain = passwordAgainEt.getEditableText().toString().trim();
        emailCodeStr = emailCodeEt.getEditableText().toString().trim();
        // Checks run in a fixed order and stop at the first failure: empty fields, then length,
        // then the password rule, then the match. For example, "abc" fails the length check before
        // the rule or the match is looked at.
        if (TextUtils.isEmpty(password)
                || TextUtils.isEmpty(passwordAgain)
                || TextUtils.isEmpty(emailCodeStr)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }

        // Only the first password is checked for length and rule; the second only has to equal it.
        if (!Utils.lengthAtLeast6(password)) {
            showToast(Constants.HQ_S_PASSWORD_LENGTH_LESS_6);
            return false;
        }

        if (!Utils.psdMatch(password)) {
            showToast(Constants.HQ_S_PSD_RULE);
            return false;
        }

        // The comparison is made on trimmed text, so " abc123" and "abc123 " count as equal.
        if (!password.equals(passwordAgain)) {
            showToast(Constants.HQ_S_NOT_EQUAL);
            return false;
        }
        return true;
    }

}
