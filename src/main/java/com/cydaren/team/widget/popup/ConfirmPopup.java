/*
 * Shows a centred confirm dialog with ok and cancel buttons. Either button reports the choice to
 * the ConfirmCallback and then closes the popup.
 */
package com.cydaren.team.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cydaren.team.R;

import razerdp.basepopup.BasePopupWindow;

public class ConfirmPopup extends BasePopupWindow implements View.OnClickListener {

    private ConfirmCallback callback;

    private TextView okButton;
    private TextView cancelButton;

    public ConfirmPopup(Context context, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
        okButton = (TextView) findViewById(R.id.ok);
        cancelButton = (TextView) findViewById(R.id.cancel);
        // This popup acts as the single listener for both buttons, and onClick tells them apart by
        // view id.
        setViewClickListener(this, okButton, cancelButton);
        setPopupGravity(Gravity.CENTER);
    }


    @Override
    protected Animation onCreateShowAnimation() {
        // The popup scales in when shown, and with a null dismiss Animation no closing animation
        // is defined here.
        return getDefaultScaleAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_dialog);
    }

    @Override
    public void onClick(View view) {
        // Any id other than ok or cancel skips the callback and only calls dismiss().
        switch (view.getId()) {
            case R.id.ok:
                if (callback != null) {
                    // The boolean is boxed into the Object parameter, and the callback runs before
                    // dismiss().
                    callback.onResult(true);
                }
                dismiss();
                break;
            case R.id.cancel:
                if (callback != null) {
                    callback.onResult(false);
                }
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    public void showPopup() { showPopupWindow(); }

    public void dismissPopup() { dismiss(); }
}
