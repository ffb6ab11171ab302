/*
 * Offers a choice between account login and visitor login. The account button leads to an
 * HqAccountLoginDialog built with the same listener. The visitor button reuses a visitor record
 * cached in shared preferences under "visit_open_id", or requests a visitor open id from
 * ActionHelper when none is cached. Either visitor path ends in visitLoginResult, which caches the
 * record, reports it to the listener with code 99 and closes this dialog.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.SPUtils;

public class HqChooseLoginDialog extends BaseDialog {
    private Button accountBtn;
    private Button visitorBtn;

    public HqChooseLoginDialog(Context context, HQCallBackListener<HQUserData> listener) {
        super(context, listener);
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_choose_login");
        setTitleClick(Constants.HQ_S_GAME_LOGIN_TEXT);
        accountBtn = (Button) findViewByName("hq_choose_account_login_btn");
        visitorBtn = (Button) findViewByName("hq_choose_visitor_login_btn");
        setRegularTypeface(accountBtn, visitorBtn);
    }

    @Override
    public void doOther() {
        // The account login dialog is constructed when the click handlers are wired, not when the
        // button is tapped; the trailing true is passed to the base class helper as given.
        onClick(accountBtn, new HqAccountLoginDialog(context, listener), true);
        visitorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitorLogin();
            }
        });
    }

    private void visitorLogin() {
        // A cached record means an earlier visitor login succeeded, so the network request is
        // skipped and its open id and token are reused.
        HQUserData info = (HQUserData) SPUtils.getObject(context, "visit_open_id");
        if(null!=info){
            //已经获取过游客openId
            visitLoginResult(info.strOpenID, info.gameToken);
        }else{
            showProgressDialog();
            ActionHelper.getVisitorOpenId(new ActionHelper.ActionCallback() {
                public void ActionResult(String action, LoginResultData data, HQUserData userData) {
                    hideProgressDialog();
                    // A null result counts as a network error only when the action is
                    // VISITOR_OPENID; a null with any other action, or a negative errId, falls
                    // through to the unknown-error toast.
                    if (data == null && "VISITOR_OPENID".equals(action)) {
                        showToast(Constants.HQ_S_NETWORK_ERROR);
                    } else if (data != null && data.errId == 0) {
                        visitLoginResult(data.data, data.gameToken);
                    } else if (data != null&& data.errId > 0) {
                        showToast(data.errMsg);
                    } else {
                        showToast(Constants.HQ_S_UNKNOWN_ERROR);
                    }
                }
            });
        }
    }

    private void visitLoginResult(String openId, String gameToken) {
        HQUserData visitorData = new HQUserData();
        visitorData.strOpenID = openId; //游客登录
        visitorData.loginType = 99;
        visitorData.hasEmail = "0"; //游客登录
        visitorData.gameToken = gameToken;
        // Saved before the callback so the next visitor tap takes the cached branch.
        SPUtils.setObject(context, "visit_open_id", visitorData);

        listener.callBack(99, visitorData);
        cancel();
    }
}
