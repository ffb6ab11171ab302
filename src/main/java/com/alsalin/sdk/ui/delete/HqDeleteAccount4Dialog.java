/*
 * Fourth deletion step. It asks for an order id and rejects a blank one with a toast. Otherwise it
 * stores the id in the shared bean and opens HqDeleteAccount5Dialog with the same listener.
 */
package com.alsalin.sdk.ui.delete;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.ui.data.Constants;

/**
 * 注销账号弹窗4
 */
public class HqDeleteAccount4Dialog extends BaseDeleteAccountDialog{

    private EditText orderIdEt;
    private String orderId;

    public HqDeleteAccount4Dialog(Context context, HQCallBackListener<String> listener) {
        super(context, listener);
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_delete_account_4");
        super.initView();
        orderIdEt = (EditText) findViewByName("hq_s_order_id");
        // A second text view from this layout, only made bold here and not kept in a field.
        TextView contentTv1 = (TextView) findViewByName("hq_toast_content_1");

        setBoldTypeface(orderIdEt,contentTv1);
    }


    private boolean checkParam() {
        // The id is trimmed like the step-three fields, so "  A1 " is stored as "A1" and all-space
        // input fails.
        orderId = orderIdEt.getEditableText().toString().trim();

        if (TextUtils.isEmpty(orderId)) {
            showToast(Constants.HQ_S_COMPLETE_INFO);
            return false;
        }
        return true;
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
        if (checkParam()) {
            getHqDeleteDataBean().setOrderId(orderId);
            // This step is closed before the next dialog is shown, so the steps do not stack. The
            // listener is passed on unchanged.
            cancel();
            new HqDeleteAccount5Dialog(context, resultListener).show();
        }
    }
}
