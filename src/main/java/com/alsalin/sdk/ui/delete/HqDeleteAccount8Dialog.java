/*
 * Final notice of the account-deletion flow, shown after a successful request. It skips the base
 * initView and binds only the content text, making it selectable so the user can copy it. A touch
 * outside the dialog closes it.
 */
package com.alsalin.sdk.ui.delete;

import android.content.Context;
import android.widget.TextView;

import com.alsalin.sdk.common.HQCallBackListener;

/**
 * 注销账号-8
 */

public class HqDeleteAccount8Dialog extends BaseDeleteAccountDialog {

	public HqDeleteAccount8Dialog(Context context, HQCallBackListener<String> listener) {
		super(context, listener);
	}

	@Override
	public void initView() {
		setContentViewByName("hq_s_dialog_delete_account_8");
		// 设置 TextView 可被长按选中复制
		contentTv = (TextView) findViewByName("hq_toast_content");
		contentTv.setTextIsSelectable(true);
		
		setCanceledOnTouchOutside(true);
	}
}
