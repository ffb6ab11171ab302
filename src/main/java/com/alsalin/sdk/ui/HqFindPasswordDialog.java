/*
 * Lets a user recover a password by email in two steps: first sending a verification code to the
 * address, then submitting the address with that code. Both buttons first run checkParam, which
 * validates the email field and stores the trimmed address in the email field that the
 * ActionHelper requests read. Each request shows the progress dialog, hides it when the callback
 * arrives, and acts only when the returned action matches its own request. Success on the second
 * step shows a confirm dialog whose button closes all dialogs through cancelAll.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bribenex.sdk.SDK;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;

public class HqFindPasswordDialog extends BaseDialog {
    private String email;
    private String emailCodeStr;
    private EditText emailEt;
    private EditText codeEt;
    private Button confirmBtn;
    private Button sendCodeBtn;

    public HqFindPasswordDialog(Context context, HQCallBackListener<HQUserData> listener) {
        super(context, listener);
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_find_password");
        // The title is given a fresh HqAccountLoginDialog with the same listener, alongside the
        // find-password text.
        setTitleClick(new HqAccountLoginDialog(context, listener), Constants.HQ_S_FIND_PASSWORD);
        emailEt = (EditText) findViewByName("hq_s_find_password_username");
        codeEt = (EditText) findViewByName("hq_s_find_password_verify_code");
        confirmBtn = (Button) findViewByName("hq_s_find_password_confirm_btn");
        sendCodeBtn = (Button) findViewByName("hq_s_find_password_send_code");
        setBoldTypeface(emailEt);
    }

    /**
     * An empty address only shows the complete-info toast, while an address failing Utils.isEmail
     * also clears the field. On success the email field holds the trimmed address for the request
     * that follows, so both sendCode and findPassword depend on this running first.
     */
    private boolean checkParam() {
        email = emailEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }

        if (!Utils.isEmail(email)) {
            showToast(Constants.HQ_S_EMAIL_ERROR);
            emailEt.setText("");
            return false;
        }
        return true;
    }

    @Override
    public void doOther() {
        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPassword();
            }
        });
    }

    /**
     * Stores the trimmed code in emailCodeStr for forgetPassword, so whitespace-only input counts
     * as empty.
     */
    private boolean checkEmailCode() {
        emailCodeStr = codeEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(emailCodeStr)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }
        return true;
    }

    private void sendCode() {
        if (checkParam()) {
            showProgressDialog();
            // A response carrying another action is ignored apart from hiding the progress dialog.
            // Otherwise errId 0 is success, a positive errId shows the server message, and a null
            // result or a negative errId shows the unknown-error toast.
            ActionHelper.sendEmailCode(null, email, "1", new ActionHelper.ActionCallback() {
                public void ActionResult(String action, LoginResultData data, HQUserData userData) {
                    hideProgressDialog();
                    if ("SEND_EMAIL_CODE".equals(action)) {
                        if (data != null && data.errId == 0) {
                            log("send email code success");
                            // Utils.sendVerificationCode receives the send button, a view, so it
                            // is posted to the main thread instead of running on whatever thread
                            // delivers the callback.
                            SDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.sendVerificationCode(context, sendCodeBtn);
                                }
                            });
                        } else if (data != null && data.errId > 0) {
                            showToast(data.errMsg);
                        } else {
                            showToast(Constants.HQ_S_UNKNOWN_ERROR);
                        }
                    }
                }
            });
        }
    }

    private void findPassword() {
        // The email is checked before the code, so a bad address is reported even when the code is
        // also blank, and no request is sent unless both checks pass.
        if (checkParam()) {
            if (checkEmailCode()) {
                showProgressDialog();
                ActionHelper.forgetPassword(email, emailCodeStr, new ActionHelper.ActionCallback() {
                    public void ActionResult(String action, LoginResultData data, HQUserData userData) {
                        hideProgressDialog();
                        log("forget password email callback");
                        if ("FORGET_PASSWORD".equals(action)) {
                            if (data != null && data.errId == 0) {
                                log("forget password email success!");
                                SDK.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Confirming closes the whole dialog chain via cancelAll,
                                        // not only this dialog.
                                        Utils.showConfirmDialog(context, Constants.HQ_S_LOOK_EMAIL, Constants.HQ_S_CONFIRM, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                cancelAll();
                                            }
                                        });
                                    }
                                });
                            } else if (data != null && data.errId > 0) {
                                showToast(data.errMsg);
                            } else {
                                showToast(Constants.HQ_S_UNKNOWN_ERROR);
                            }
                        }
                    }
                });
            }
        }
    }
}
