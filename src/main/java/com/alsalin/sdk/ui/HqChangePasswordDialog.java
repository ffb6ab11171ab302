/*
 * Changes an account password: the user enters a username, the old password and the new one twice,
 * and the form is validated before a request is sent. Only MD5 hashes of the old and new passwords
 * go to ActionHelper.changePassword. On success the stored entry for that username is removed
 * through DataTool, resultListener gets a success callback, and the dialog closes. The intent
 * constructor can prefill the username and lock it, while the two-argument constructor leaves
 * userName null and writable false.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.ui.view.PasswordEditText;

/**
 * @Description: 修改密码
 */
public class HqChangePasswordDialog extends BaseDialog {
    private EditText userNameEt;
    private PasswordEditText oldPasswordEt;
    private PasswordEditText passwordEt;
    private PasswordEditText passwordAgainEt;
    private Button okBtn;

    private String userName;
    private boolean writable;
    private String oldPassword;
    private String password;
    private String passwordAgain;

    public HqChangePasswordDialog(Context context, HQCallBackListener<HQUserData> callBackListener) {
        super(context, callBackListener);
    }

    public HqChangePasswordDialog(Context context, Intent intent, HQCallBackListener<String> resetPasswordListener) {
        // The extra "reset" argument is passed to BaseDialog as given.
        super(context, resetPasswordListener, "reset");
        if (intent != null) {
            this.userName = intent.getStringExtra(Constants.HQ_S_USERNAME);
            // writable defaults to true when the extra is missing, so the username box stays
            // editable.
            this.writable = intent.getBooleanExtra(Constants.HQ_S_WRITABLE, true);
        }
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_change_password");

        setTitleClick(Constants.HQ_S_CHANGE_PASSWORD);

        userNameEt = (EditText) findViewByName("hq_s_change_password_username");
        oldPasswordEt = (PasswordEditText) findViewByName("hq_s_change_password_edit_password");
        passwordEt = (PasswordEditText) findViewByName("hq_s_change_password_edit_new_password");
        passwordAgainEt = (PasswordEditText) findViewByName("hq_s_change_password_edit_new_password_again");
        okBtn = (Button) findViewByName("hq_s_change_password_confirm_btn");

        setBoldTypeface(userNameEt);
        setHeavyTypeface(okBtn);

        // With the two-argument constructor this sets a null username and disables the box,
        // because writable keeps its default false.
        userNameEt.setText(userName);
        userNameEt.setEnabled(writable);
    }


    @Override
    public void doOther() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok();
            }
        });
    }

    private boolean checkParam() {
        // The username is read back from the box, replacing any value taken from the intent.
        userName = userNameEt.getEditableText().toString().trim();
        oldPassword = oldPasswordEt.getEditableText().toString().trim();
        password = passwordEt.getEditableText().toString().trim();
        passwordAgain = passwordAgainEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(oldPassword)
                || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(passwordAgain)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }


        // Length is checked before the password rule, so a short password always gets the length
        // message first.
        if (!Utils.lengthAtLeast6(password)) {
            showToast(Constants.HQ_S_PASSWORD_LENGTH_LESS_6);
            return false;
        }

        if (!Utils.psdMatch(password)) {
            showToast(Constants.HQ_S_PSD_RULE);
            return false;
        }

        if (!password.equals(passwordAgain)) {
            showToast(Constants.HQ_S_NOT_EQUAL);
            return false;
        }

        // Old and new passwords are compared after trimming and must differ; this runs only after
        // the new password has passed the other checks.
        if (oldPassword.equals(password)) {
            showToast(Constants.HQ_S_OLD_EQUAL_NEW);
            return false;
        }
        return true;
    }

    private void ok() {
        if (!checkParam()) return;

        showProgressDialog();

        // The trimmed passwords are hashed here, so the request never carries the plain text.
        String oldMd5 = MD5Util.md5(oldPassword);
        String psdMd5 = MD5Util.md5(password);
        ActionHelper.changePassword(userName, oldMd5, psdMd5, new ActionHelper.ActionCallback() {
            @Override
            public void ActionResult(String action, LoginResultData loginResultData, HQUserData userData) {
                hideProgressDialog();
                // A null result is reported as a network error only for the CHANGE_PASSWORD
                // action; a null result for another action shows the unknown-error toast. Non-null
                // results are handled whatever the action name.
                if (loginResultData == null && "CHANGE_PASSWORD".equals(action)) {
                    showToast(Constants.HQ_S_NETWORK_ERROR);
                } else {
                    if (loginResultData != null && loginResultData.errId == 0) {
                        log("change password success!");

                        // A failure while deleting the saved entry is only logged, so the success
                        // callback and the close still happen.
                        try {
                            // 修改密码成功，原账号密码错误，删除
                            DataTool.delUserByName(userName);
                        } catch (Exception e) {
                            log("不存在此账号！");
                        }

                        // 通知调用方修改成功
                        if (resultListener != null) {
                            // The listener gets 1 and "success" on success, or -1 and the server
                            // message on a positive errId; the unknown-error case does not notify
                            // it.
                            resultListener.callBack(1, "success");
                        }
                        cancelAll();
                    } else if (loginResultData != null && loginResultData.errId > 0) {
                        showToast(loginResultData.errMsg);
                        if (resultListener != null) {
                            resultListener.callBack(-1, loginResultData.errMsg);
                        }
                    } else {
                        showToast(Constants.HQ_S_UNKNOWN_ERROR);
                    }
                }
            }
        });
    }

}
