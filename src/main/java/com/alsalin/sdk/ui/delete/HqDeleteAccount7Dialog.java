/*
 * Seventh and last input step: the user must type a confirmation word before the deletion request
 * is sent. ok() checks the word, then sends the user name, uid, game name, email, order id and
 * reason gathered in the deletion data bean by earlier steps to ActionHelper.deleteAccount. The
 * callback sorts the result into network error, success, server error or unknown. On success it
 * reports 1 to the listener, closes all flow dialogs, opens step eight and removes the local saved
 * account.
 */
package com.alsalin.sdk.ui.delete;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.ui.data.Constants;

/**
 * 注销账号-7-输入删除
 */

public class HqDeleteAccount7Dialog extends BaseDeleteAccountDialog {
	
	private EditText deleteEt;
	private String delete;

	public HqDeleteAccount7Dialog(Context context, HQCallBackListener<String> listener) {
		super(context, listener);
	}

	@Override
	public void initView() {
		setContentViewByName("hq_s_dialog_delete_account_7");
		super.initView();
		
		deleteEt = (EditText) findViewByName("hq_s_delete_confirm");
		setBoldTypeface(deleteEt);
		
		// The tips constant is rendered as HTML, so its markup shows as formatting rather than
		// literal tags.
		contentTv.setText(Html.fromHtml(Constants.HQ_S_DELETE_ACCOUNT_7_TIPS));
		ok.setText(Constants.HQ_S_CONFIRM);
	}
	
	private boolean checkParam() {
		delete = deleteEt.getEditableText().toString().trim();
		
		if (TextUtils.isEmpty(delete)) {
			showToast(Constants.HQ_S_COMPLETE_INFO);
			return false;
		}
		// Case is ignored, so any capitalisation of the expected word, such as all upper or all
		// lower case, passes.
		if (!Constants.HQ_S_DELETE.equalsIgnoreCase(delete)) {
			showToast(Constants.HQ_S_INPUT_DELETE);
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
			// The progress dialog stays up until the callback below hides it, whatever the
			// outcome.
			showProgressDialog();
			ActionHelper.deleteAccount(
					getHqDeleteDataBean().getUserName(), 
					getHqDeleteDataBean().getUid(),
					getHqDeleteDataBean().getGameName(), 
					getHqDeleteDataBean().getEmail(), 
					getHqDeleteDataBean().getOrderId(), 
					getHqDeleteDataBean().getReason(),
					new ActionHelper.ActionCallback() {
						
						@Override
						public void ActionResult(String actionName, LoginResultData loginResult,
								HQUserData data) {
							hideProgressDialog();
							// A null result counts as a network failure only when the action name
							// matches; a null result under any other name falls through to the
							// unknown-error branch.
							if (loginResult == null && "DELETE_ACCOUNT".equals(actionName)) {
								showToast(Constants.HQ_S_NETWORK_ERROR);
							} else if (loginResult != null && loginResult.errId == 0) {
								log("申请注销 success!");
								
								if (resultListener != null) {
									resultListener.callBack(1, "success");
								}
								
								// Clears every open flow dialog before showing the final notice.
								// The local account is then removed using the user name still held
								// in the bean, which deleteLocalAccount nulls afterwards.
								cancelAll();
								new HqDeleteAccount8Dialog(context, resultListener).show();
								
								// 申请注销成功，删除本地平台账号
								deleteLocalAccount(getHqDeleteDataBean().getUserName());
							} else if (loginResult != null && loginResult.errId > 0) {
								// A positive errId carries a server message, which is both shown
								// and passed to the listener with code -1.
								showToast(loginResult.errMsg);
								
								if (resultListener != null) {
									resultListener.callBack(-1, loginResult.errMsg);
								}
							} else {
								// Reached when errId is negative, or when the result is null under
								// an action name other than the delete one.
								showToast(Constants.HQ_S_UNKNOWN_ERROR);
							}
						}
					});
		}
	}
	
	/**
	 * Looks up the saved user by name and deletes it by its openid; if none is found, nothing is
	 * deleted. The bean is cleared in either case.
	 */
	private void deleteLocalAccount(String name) {
		UserInfoEntity entity = DataTool.getUser(name);
		if (entity != null) {
			log("entity = " + entity.toString());

			DataTool.delUserByOpenId(entity.openid);
		}
		hqDeleteDataBean = null;
	}
}
