/*
 * Second deletion step. It shows an HTML warning and an agreement checkbox, and it moves on to
 * step three only when the box is ticked.
 */
package com.alsalin.sdk.ui.delete;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;

/**
 * 注销账号弹窗2
 */
public class HqDeleteAccount2Dialog extends BaseDeleteAccountDialog{

    protected TextView serversTv;
    private CheckBox checkBox;

    public HqDeleteAccount2Dialog(Context context, HQCallBackListener<String> listener) {
        super(context, listener);
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_delete_account_2");
        // These views are looked up after the layout is set and before super.initView binds the
        // shared views.
        serversTv = (TextView) findViewByName("hq_s_register_agree_servers");
        checkBox = (CheckBox) findViewByName("hq_s_agree_cb");
        super.initView();
        // The box is unticked each time the layout is built, so agreement must be given again in
        // this dialog.
        checkBox.setChecked(false);
        contentTv.setText(Html.fromHtml(Constants.HQ_S_DELETE_ACCOUNT_2_TIPS));
        Utils.spannableDeleteAccountStr(context,serversTv);
        ok.setText(Constants.HQ_S_AGREE);
    }

    @Override
    public void doOther() {
        super.doOther();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok();
            }
        });
    }

    private void ok() {
        // The confirm dialog gets a null click handler, so unlike the register form it does not
        // tick the box. The user stays here until ticking it by hand.
        if (!checkBox.isChecked()) {
            Utils.showConfirmDialog(context,Constants.HQ_S_AGREE_HQ_PRO,Constants.HQ_S_CONFIRM,null);
        } else {
            cancel();
            new HqDeleteAccount3Dialog(context, resultListener).show();
        }
    }
}
