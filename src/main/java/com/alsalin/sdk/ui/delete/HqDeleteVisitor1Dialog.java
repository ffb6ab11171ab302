/*
 * First and only action step of visitor deletion. The confirm button reads the saved visitor
 * record from preferences under "visit_open_id" and sends its open id and game token to
 * ActionHelper.deleteVisitor. On success it closes the flow dialogs, shows the visitor notice,
 * removes the saved record and reports 1 to the listener. Errors are shown as toasts, and server
 * errors are also reported with code -1.
 */
package com.alsalin.sdk.ui.delete;

import android.content.Context;
import android.view.View;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.SPUtils;

/**
 * Description [游客注销-1]
 */

public class HqDeleteVisitor1Dialog extends BaseDeleteAccountDialog {

	public HqDeleteVisitor1Dialog(Context context, HQCallBackListener<String> listener) {
		super(context, listener);
	}

	@Override
	public void initView() {
		setContentViewByName("hq_s_dialog_delete_visitor_1");
		super.initView();
		ok.setText(Constants.HQ_S_CONFIRM);
	}

	@Override
	public void doOther() {
		super.doOther();

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});
	}

	private void delete() {
		// The stored object is cast to HQUserData; if nothing is saved, the click does nothing and
		// no request is sent.
		HQUserData hqUserData = (HQUserData) SPUtils.getObject(context, "visit_open_id");
		if (hqUserData != null) {
			String openId = hqUserData.strOpenID;
			String token = hqUserData.gameToken;

			showProgressDialog();
			ActionHelper.deleteVisitor(openId, token, new ActionHelper.ActionCallback() {
				
				@Override
				public void ActionResult(String actionName, LoginResultData loginResult,
						HQUserData data) {
					hideProgressDialog();
					// Same result sorting as account deletion: a null result counts as a network
					// error only under the delete action name.
					if (loginResult == null && "DELETE_ACCOUNT".equals(actionName)) {
						showToast(Constants.HQ_S_NETWORK_ERROR);
					} else if (loginResult != null && loginResult.errId == 0) {
						log("申请注销 success!");

						// The dialogs are closed and the notice shown before the saved visitor
						// record is removed and the listener called.
						cancelAll();
						new HqDeleteVisitor2Dialog(context).show();
						
						// 删除游客账号
						SPUtils.remove(context, "visit_open_id");
						
						if (resultListener != null) {
							resultListener.callBack(1, "success");
						}
					} else if (loginResult != null && loginResult.errId > 0) {
						// The server message is shown and also passed to the listener; a negative
						// errId falls to the unknown-error toast instead.
						showToast(loginResult.errMsg);
						if (resultListener != null) {
							resultListener.callBack(-1, loginResult.errMsg);
						}
					} else {
						showToast(Constants.HQ_S_UNKNOWN_ERROR);
					}
				}
			});
		}
	}

}
