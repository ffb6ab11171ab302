/*
 * First deletion step. It records the user name in the shared bean and shows the first warning. On
 * confirm it closes itself and opens step two with the same listener.
 */
package com.alsalin.sdk.ui.delete;

import android.content.Context;
import android.view.View;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.ui.data.Constants;

/**
 * 注销账号弹窗1
 */
public class HqDeleteAccount1Dialog extends BaseDeleteAccountDialog{

    public HqDeleteAccount1Dialog(Context context, String userName, HQCallBackListener<String> listener) {
        super(context, listener);
        log("userName = " + userName);
        // The name is stored at construction, before the dialog shows, so later steps already find
        // it in the bean.
        getHqDeleteDataBean().setUserName(userName);
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_delete_account_1");
        super.initView();
        contentTv.setText(Constants.HQ_S_DELETE_ACCOUNT_1_TIPS);
        ok.setText(Constants.HQ_S_CONFIRM);
    }

    @Override
    public void doOther() {
        super.doOther();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is closed with cancel() before the next one opens, so the steps
                // replace each other instead of stacking.
                cancel();
                new HqDeleteAccount2Dialog(context, resultListener).show();
            }
        });

    }
}
