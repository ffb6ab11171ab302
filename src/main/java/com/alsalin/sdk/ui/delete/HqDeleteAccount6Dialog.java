/*
 * Sixth step of the deletion flow: asks for a deletion reason and requires at least 20 characters.
 * It writes the reason into the deletion data bean, closes itself and opens the confirmation step.
 * As in the other steps, the layout is set before the base initView runs, and doOther binds the ok
 * button.
 */
package com.alsalin.sdk.ui.delete;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.ui.data.Constants;

/**
 * 注销账号-6-填写注销原因
 */

public class HqDeleteAccount6Dialog extends BaseDeleteAccountDialog {
	
	private EditText reasonEt;
	private String reason;

	public HqDeleteAccount6Dialog(Context context, HQCallBackListener<String> listener) {
		super(context, listener);
	}

	@Override
	public void initView() {
		setContentViewByName("hq_s_dialog_delete_account_6");
		super.initView();
		
		reasonEt = (EditText) findViewByName("hq_s_delete_reason");
		setBoldTypeface(reasonEt);
	}
	
	private boolean checkParam() {
		reason = reasonEt.getEditableText().toString().trim();
		
		if (TextUtils.isEmpty(reason)) {
			showToast(Constants.HQ_S_COMPLETE_INFO);
			return false;
		}
		// The length is counted after trimming, so a 19-character reason padded with spaces still
		// fails, while exactly 20 characters passes.
		if (reason.length() < 20) {
			showToast(Constants.HQ_S_REASON_MORE_20);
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
			getHqDeleteDataBean().setReason(reason);
			// Cancelled before step seven is shown, so only one step dialog is open at a time.
			cancel();
			new HqDeleteAccount7Dialog(context, resultListener).show();
		}
	}
}
