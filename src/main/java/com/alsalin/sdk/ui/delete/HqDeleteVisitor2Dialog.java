/*
 * Closing notice for visitor deletion, built without a result listener. Like step eight, it skips
 * the base initView, makes its content text selectable for copying and closes on an outside touch.
 */
package com.alsalin.sdk.ui.delete;

import android.content.Context;
import android.widget.TextView;

/**
 * Description [游客注销-2]
 */

public class HqDeleteVisitor2Dialog extends BaseDeleteAccountDialog {

	public HqDeleteVisitor2Dialog(Context context) {
		// No listener is passed, because the visitor step has already reported its result before
		// opening this notice.
		super(context, null);
	}

	@Override
	public void initView() {
		setContentViewByName("hq_s_dialog_delete_visitor_2");

		// 设置 TextView 可被长按选中复制
		contentTv = (TextView) findViewByName("hq_toast_content");
		contentTv.setTextIsSelectable(true);

		setCanceledOnTouchOutside(true);
	}

}
