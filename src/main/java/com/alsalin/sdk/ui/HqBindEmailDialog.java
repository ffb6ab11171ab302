/*
 * Binds an email address to an existing account in two steps: the user requests a verification
 * code for the typed address, then submits the address together with that code. The constructor
 * takes the user data and username from the intent, initView looks up views by resource name, and
 * doOther attaches the send-code and confirm handlers. Both handlers run checkParam first, which
 * stores the trimmed address in the email field that the later request reads. Network results come
 * back through ActionHelper callbacks, and the success work that touches views is posted to the
 * main thread.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribenex.sdk.SDK;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;

/**
 * @Description: 绑定邮箱
 */
public class HqBindEmailDialog extends BaseDialog {
    private EditText emailEt;
    private EditText emailCodeEt;
    private Button codeBtn;
    private Button okBtn;

    private HQUserData hqUserData;
    private String userName;

    private String email;
    private String emailCodeStr;

    public HqBindEmailDialog(Context context, Intent intent, HQCallBackListener<HQUserData> bindEmailListener) {
        super(context, bindEmailListener);
        if (intent != null) {
            // Stays null when the extra is absent; bindEmail then sends an empty password instead
            // of reading it.
            this.hqUserData = (HQUserData) intent.getSerializableExtra(Constants.HQ_S_USERDATA);
            this.userName = intent.getStringExtra(Constants.HQ_S_USERNAME);
        }
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_bind_email");

        ImageView leftIv = (ImageView) findViewByName("hq_s_left_iv");
        ImageView rightIv = (ImageView) findViewByName("hq_s_right_iv");
        TextView titleTv = (TextView) findViewByName("hq_s_title_name");
        // Both header icons call cancelAll, so they behave the same.
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAll();
            }
        });
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAll();
            }
        });

        titleTv.setText(Constants.HQ_S_BIND_EMAIL);
        emailEt = (EditText) findViewByName("hq_s_bind_email_username");
        emailCodeEt = (EditText) findViewByName("hq_s_bind_email_verify_code");
        codeBtn = (Button) findViewByName("hq_s_bind_email_send_code");
        okBtn = (Button) findViewByName("hq_s_bind_email_confirm_btn");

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
                bindEmail();
            }
        });
    }

    private void sendCode() {
        // Validation also fills the email field, so it must run before the request reads email.
        if (!checkParam()) return;

        showProgressDialog();

        // The username from the intent is sent with the address; the literal argument is passed
        // through as given.
        ActionHelper.sendEmailCode(userName, email, "2", new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String action, LoginResultData loginResultData, HQUserData userData) {
                hideProgressDialog();
                // Callbacks for any other action name are ignored, though the progress dialog has
                // already been hidden.
                if ("SEND_EMAIL_CODE".equals(action)) {
                    // Outcomes by errId: 0 is success, a positive value shows the server message,
                    // and a null result or a negative errId (for example -1) shows the generic
                    // unknown-error toast.
                    if (loginResultData != null && loginResultData.errId == 0) {
                        log("send email code success");


                        // The code button is handed to Utils.sendVerificationCode from the main
                        // thread, because the callback may arrive on another thread.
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
        // Empty input is rejected before the format check, so an empty box never reaches
        // Utils.isEmail.
        email = emailEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }

        if (!Utils.isEmail(email)) {
            showToast(Constants.HQ_S_EMAIL_ERROR);
            // Only a badly formed address clears the box; an empty one is left as it is.
            emailEt.setText("");
            return false;
        }
        return true;
    }

    private boolean checkEmailCode() {
        // The code is only checked for being non-empty here; its correctness is left to the
        // server.
        emailCodeStr = emailCodeEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(emailCodeStr)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }
        return true;
    }

    private void bindEmail() {
        // The address is read and checked again rather than reused from sendCode, so an edit made
        // after the code was sent is what gets bound.
        if (!checkParam()) return;

        if (!checkEmailCode()) return;

        showProgressDialog();

        String password = hqUserData != null ? hqUserData.password : "";
        ActionHelper.bindEmail(userName, email, emailCodeStr, password, new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String action, LoginResultData loginResultData, HQUserData userData) {
                hideProgressDialog();
                log("bind email callback");
                if ("BIND_EMAIL".equals(action)) {
                    if (loginResultData != null && loginResultData.errId == 0) {
                        log("bind email success!");

                        SDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("绑定邮箱成功！");
                                // Only one branch runs: when user data was passed in, its hasEmail
                                // flag is set to "1" and the listener is not called; the listener
                                // is called only when no user data was passed.
                                if (HqBindEmailDialog.this.hqUserData != null) {
                                    HqBindEmailDialog.this.hqUserData.hasEmail = "1";
                                } else {
                                    listener.callBack(1, HqBindEmailDialog.this.hqUserData);
                                }
                                cancelAll();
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

}
