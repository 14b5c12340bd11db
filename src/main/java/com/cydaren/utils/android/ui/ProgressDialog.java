/*
 * Window feature is requested before setContentView, as Dialog requires; back still cancels
 * because only outside touches are disabled.
 */
package com.cydaren.utils.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 只有一个转圈进度条的加载对话框，点外面不会关闭。
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}

}
