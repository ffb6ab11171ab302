/*
 * Fifth step of the account-deletion flow: collects an email address, validates it, and stores it
 * in the deletion data bean that step seven later reads. initView must set the layout before
 * calling the base initView. doOther then points the ok button at ok(), which moves on only when
 * checkParam passes.
 */
package com.alsalin.sdk.ui.delete;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.Utils;

/**
 * 注销账号-5-填写预留邮箱
 */

public class HqDeleteAccount5Dialog extends BaseDeleteAccountDialog {
	
	private EditText emailEt;
	private String email;

	public HqDeleteAccount5Dialog(Context context, HQCallBackListener<String> listener) {
		super(context, listener);
	}

	@Override
	public void initView() {
		setContentViewByName("hq_s_dialog_delete_account_5");
		super.initView();
		
		emailEt = (EditText) findViewByName("hq_s_delete_email");
		setBoldTypeface(emailEt);
	}
	
	private boolean checkParam() {
		// Trimmed first, so input made only of spaces counts as empty and shows the complete-info
		// toast.
		email = emailEt.getEditableText().toString().trim();
		
		if (TextUtils.isEmpty(email)) {
			showToast(Constants.HQ_S_COMPLETE_INFO);
			return false;
		}
		if (!Utils.isEmail(email)) {
			showToast(Constants.HQ_S_EMAIL_ERROR);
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
			getHqDeleteDataBean().setEmail(email);
			// Closes this step before opening step six, and passes the same result listener on so
			// the final outcome still reaches the caller.
			cancel();
			new HqDeleteAccount6Dialog(context, resultListener).show();
		}
	}
}
