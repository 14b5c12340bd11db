/*
 * An AlertDialog built from a string resource with one positive button, whose null listener just
 * dismisses the dialog.
 */
package com.cydaren.hyphenate.easeui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 只有一个“确定”按钮的提示框
 */
public class TipDialog extends AlertDialog {

    public TipDialog(Activity activity, int messageId) {
        super(activity);
        setMessage(activity.getString(messageId));
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }
}
