/*
 * A ProgressDialog that defaults to theme 0 and is cancelled by a touch outside it.
 */
package com.alsalin.sdk.ui;

import android.app.ProgressDialog;
import android.content.Context;

public class HqWaitProgressDialog extends ProgressDialog{


	public HqWaitProgressDialog(Context context) {
		this(context, 0);
	}

	public HqWaitProgressDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
	}

}
