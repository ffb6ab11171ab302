/*
 * Shared base for the account-deletion steps. It binds the common content text and the ok and
 * cancel buttons, and it wires cancel to end the flow. It also keeps one static data bean that
 * each step fills in turn before opening the next.
 */
package com.alsalin.sdk.ui.delete;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.ui.base.BaseDialog;

/**
 * 注销对话框基类
 */
public class BaseDeleteAccountDialog extends BaseDialog {

    protected TextView contentTv;
    protected Button ok;
    protected Button cancel;
    /**
     * Because this is static, every step's dialog reads and writes the same instance. Values from
     * an earlier run stay until a step overwrites them.
     */
    protected static HqDeleteDataBean hqDeleteDataBean;

    public static HqDeleteDataBean getHqDeleteDataBean() {
        if (hqDeleteDataBean == null) {
            hqDeleteDataBean = new HqDeleteDataBean();
        }
        return hqDeleteDataBean;
    }

    public BaseDeleteAccountDialog(Context context, HQCallBackListener<String> listener) {
        super(context, listener,"delete_account");
        // The deletion listener is kept in resultListener so each step can pass it on to
        // the next dialog.
        resultListener = listener;
    }

    @Override
    public void initView() {
        contentTv = (TextView) findViewByName("hq_toast_content");
        contentTv.setTextIsSelectable(true);
        ok = (Button) findViewByName("hq_alert_ok");
        cancel = (Button) findViewByName("hq_alert_cancel");
        setBoldTypeface(contentTv);

    }

    @Override
    public void doOther() {
        super.doOther();
        // Cancel calls cancelAll instead of cancel, so it leaves the whole flow rather than one
        // step. The null check lets a layout omit the button.
        if(cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelAll();
                }
            });
        }
    }
}
