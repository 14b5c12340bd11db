/*
 * Shows one app-wide modal loading indicator, optionally with a message, over a half-dimmed
 * background. The static show and showWithMessage calls both go through showInternal, which keeps
 * at most one instance in a static field and ignores new requests while that one is showing.
 * dismiss hides that instance and clears the field. Each show is expected to be paired with a
 * dismiss from the same screen.
 */
package com.cydaren.team.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.team.R;

public class LoadingDialog extends Dialog {
    /**
     * Shared by all callers; holds the dialog last created by showInternal until dismiss clears
     * it.
     */
    private static LoadingDialog instance;
    private TextView messageView;
    private boolean cancelable;
    private String message;

    public LoadingDialog(Context context, boolean cancelable, String message) {
        super(context);
        this.cancelable = cancelable;
        this.message = message;
        // The theme is set before setContentView so the layout is inflated with it.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(com.cydaren.team.R.layout.ui_dialog_loading);

        // With a null or empty message the lookup is skipped, messageView stays null and the
        // layout's own text is shown.
        if (!TextUtils.isEmpty(this.message)) {
            messageView = (TextView) findViewById(R.id.show_message);
            messageView.setText(this.message);
        }

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Plain assignment replaces any flags already on the window with dim-behind alone; 0.5
        // darkens the content below by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // show and showWithMessage both pass cancelable as false, so through them the back key
        // always reaches the default dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
            ShortToast.show(this.message);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public static void show(Context context) {
        showInternal(context, null, false);
    }

    public static void showWithMessage(Context context, String message) {
        showInternal(context, message, false);
    }

    private static void showInternal(Context context, String message, boolean cancelable) {
        // A finishing Activity cannot host a new window, so the request is dropped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // A second request while one is visible is ignored, even if its message differs.
        if (instance != null && instance.isShowing()) {
            return;
        }

        instance = new LoadingDialog(context, cancelable, message);
        instance.show();
    }

    public static void dismiss(Context ownerContext) {
        try {
            // When the owner is finishing, the reference is dropped without calling dismiss.
            if (ownerContext instanceof Activity && ((Activity) ownerContext).isFinishing()) {
                instance = null;
                return;
            }

            if (instance != null && instance.isShowing()) {
                Context context = instance.getContext();

                if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
                    instance = null;
                    return;
                }

                instance.dismiss();
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
        }
    }
}
