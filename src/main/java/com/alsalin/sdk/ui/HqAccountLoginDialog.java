/*
 * Username login dialog. initView binds the views and loads saved accounts from DataTool into the
 * EditSpinner, filling in the first account. An account with a stored password enters auto-login
 * mode: the password field is hidden and holds that stored value. An empty stored password,
 * editing the name, or tapping accountedTv switches back to manual entry. login checks that both
 * fields are filled, then calls ActionHelper.login with the stored password unchanged or the MD5
 * of the typed one. On success it reports GlobalData.userData to the listener and then opens the
 * email-binding dialog or closes all dialogs. Deleting a saved account removes it from DataTool,
 * from userList and, when the name matches, from the remembered auto-login record.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.util.SPUtils;
import com.alsalin.sdk.ui.view.EditSpinner;
import com.alsalin.sdk.ui.view.OnDeletedListener;

import java.util.List;

/**
 * 用户名登录
 */
public class HqAccountLoginDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by checkParam as trimmed text; loginResult also passes account to the email-binding
     * dialog.
     */
    private String account, psd;
    private EditSpinner accountEt;
    private EditText passwordEt;
    private TextView findPsdTv, registerTv, accountedTv;
    private Button loginBtn;

    /**
     * Saved accounts from DataTool. The positions given by the spinner's item-click and delete
     * callbacks index into this list, so it must stay in the same order as the data given to
     * accountEt.
     */
    private List<UserInfoEntity> userList;
    /**
     * True while the hidden password field holds a stored password. login then sends psd
     * unchanged; otherwise it sends MD5Util.md5(psd).
     */
    private boolean autoLogin = false;

    public HqAccountLoginDialog(Context context, HQCallBackListener<HQUserData> listener) {
        super(context, listener);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 436, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The layout and views are looked up by resource name.
        setContentViewByName("hq_s_dialog_login");
        setTitleClick(Constants.HQ_S_LOGIN_TEXT);

        accountEt = (EditSpinner) findViewByName("hq_s_login_edit_username");
        passwordEt = (EditText) findViewByName("hq_s_login_edit_password");
        findPsdTv = (TextView) findViewByName("hq_s_login_text_find_password");
        registerTv = (TextView) findViewByName("hq_s_login_text_register_account");
        accountedTv = (TextView) findViewByName("hq_s_login_account_txt");
        loginBtn = (Button) findViewByName("hq_s_login_login_btn");


        setRegularTypeface(findPsdTv, registerTv, accountedTv);
        setBoldTypeface(passwordEt);
        setHeavyTypeface(loginBtn);

        initAccountList();
        // If account already holds a name, it replaces the prefilled saved account: the form is
        // reset, that name is put back, and focus moves to the password field.
        if (!TextUtils.isEmpty(account)) {
            newAccount();
            accountEt.setText(account);
            passwordEt.requestFocus();
        }
    }

    // 账号列表
    private void initAccountList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        userList = DataTool.getUserInfo();
        // A null or empty list skips the spinner setup and its listeners entirely.
        if (userList != null && userList.size() > 0) {
            accountEt.addData(userList);
            // The first saved entry is selected by default.
            autoLogin(userList.get(0));

            accountEt.setOnEditSpinnerItemClickListener(new EditSpinner.OnEditSpinnerItemClickListener() {


                @Override
                public void onEditSpinnerItemClickListener(int position) {
                    if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 444, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // position indexes userList; a null entry is ignored.
                    UserInfoEntity userInfo = userList.get(position);
                    if (userInfo != null) {
                        autoLogin(userInfo);
                    }
                }
            });

            accountEt.setOnDeletedListener(new OnDeletedListener() {
                @Override
                public void onDeletedListener(int position) {
                    if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 445, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    String name = userList.get(position).username;
                    log("delete -- >" + name);
                    // The saved record is deleted by username, so every stored entry with that
                    // name goes.
                    DataTool.delUserByName(name);

                    HQUserData autoLoginData = (HQUserData) SPUtils.getObject(context, "auto_login_key");
                    // The remembered auto-login record under "auto_login_key" is removed only when
                    // it belongs to the deleted name.
                    if (autoLoginData != null) {
                        if (TextUtils.equals(name, autoLoginData.strName)) {
                            SPUtils.remove(context, "auto_login_key");
                        }
                    }

                    // userList must lose the same index so that later spinner positions still
                    // match. Once it is empty, the form is reset for a new account.
                    userList.remove(position);
                    accountEt.setText("");
                    if (userList.size() == 0) {
                        newAccount();
                    }
                }
            });
        }

    }

    /**
     * Returns to manual entry: both fields cleared, the password shown, and autoLogin set to false
     * so the next login hashes what the user types.
     */
    private void newAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 438, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        accountEt.setText("");
        passwordEt.setVisibility(View.VISIBLE);
        passwordEt.setText("");
        autoLogin = false;
        accountedTv.setVisibility(View.GONE);
    }

    private void autoLogin(UserInfoEntity userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 439, new Class[]{UserInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no stored password, the name is filled in but the password must be typed. Otherwise
        // the stored text goes into the hidden field and is sent without hashing.
        if (TextUtils.isEmpty(userInfo.password)) {
            newAccount();
            accountEt.setText(userInfo.username);
        } else {
            // 自动登陆
            accountEt.setText(userInfo.username);
            passwordEt.setVisibility(View.GONE);
            passwordEt.setText(userInfo.password);
            accountedTv.setVisibility(View.VISIBLE);
            autoLogin = true;
        }
    }

    @Override
    public void doOther() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 440, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both links build new dialogs that share this dialog's listener.
        onClick(findPsdTv, new HqFindPasswordDialog(context, listener), true);
        onClick(registerTv, new HqAccountRegisterDialog(context, listener), true);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 446, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                login();
            }
        });

        accountEt.setOnEditTextChangeListener(new EditSpinner.OnEditTextChangeListener() {
            @Override
            public void onEditActionListener() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 447, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Any edit to the account text leaves auto-login mode, so a stored password is not
                // sent with a name the user has changed.
                passwordEt.setVisibility(View.VISIBLE);
                passwordEt.setText("");
                autoLogin = false;
                accountedTv.setVisibility(View.GONE);
            }
        });

        accountedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 448, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tapping the account label switches to entering a different account.
                newAccount();
            }
        });
    }

    private boolean checkParam() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 441, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // In auto-login mode the hidden password field still holds the stored password, so this
        // check passes without user input.
        account = accountEt.getText().trim();
        psd = passwordEt.getEditableText().toString().trim();

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psd)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }
        return true;
    }

    private void login() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 442, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (checkParam()) {
            showProgressDialog();
            // For example, typed "abc123" sends MD5Util.md5("abc123"), while auto-login mode sends
            // the stored text as is. The progress dialog is hidden in the callback on every
            // outcome.
            ActionHelper.login(account, autoLogin ? psd : MD5Util.md5(psd), false,
                    true, new ActionHelper.ActionCallback() {



                        @Override
                        public void ActionResult(String action, LoginResultData loginResultData, HQUserData userData) {
                            if (PatchProxy.proxy(new Object[]{action, loginResultData, userData}, this, changeQuickRedirect, false, 449, new Class[]{String.class, LoginResultData.class, HQUserData.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            hideProgressDialog();
                            // A null result is a network error only for action "LOGIN". errId 0
                            // means success and errId above 0 shows the server's message. Anything
                            // else, such as a negative errId or a null result for another action,
                            // shows the unknown-error text.
                            if (loginResultData == null && "LOGIN".equals(action)) {
                                showToast(Constants.HQ_S_NETWORK_ERROR);
                            } else if (loginResultData != null && loginResultData.errId == 0) {
                                log("login success!");
                                String status = loginResultData.hasEmail;
                                loginResult(status);
                            } else if (loginResultData != null && loginResultData.errId > 0) {
                                showToast(loginResultData.errMsg);
                            } else {
                                showToast(Constants.HQ_S_UNKNOWN_ERROR);
                            }
                        }
                    });

        }
    }

    private void loginResult(String status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 443, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Success code 1 and GlobalData.userData are reported before any dialog changes, so the
        // caller learns of the login even if email binding follows.
        listener.callBack(1, GlobalData.userData);

        // Only status "1" counts as bound. A null, empty or any other value opens
        // HqBindEmailDialog and closes just this dialog; "1" calls cancelAll instead.
        if (TextUtils.isEmpty(status) || !TextUtils.equals("1", status)) {
            // 未绑定邮箱
            Intent intent = new Intent();
            intent.putExtra(Constants.HQ_S_USERDATA, GlobalData.userData);
            intent.putExtra(Constants.HQ_S_USERNAME, account);
            new HqBindEmailDialog(context, intent, listener).show();
            cancel();
        } else {
            cancelAll();
        }
    }

}
