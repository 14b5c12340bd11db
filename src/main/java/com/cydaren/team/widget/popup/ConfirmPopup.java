package com.cydaren.team.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cydaren.team.R;

import razerdp.a.c;

/**
 * Two-button popup that reports the choice through ConfirmCallback: the ok view gives true and the
 * cancel view gives false.
 */
public class ConfirmPopup extends c implements View.OnClickListener {

    private ConfirmCallback callback;

    private TextView okButton;
    private TextView cancelButton;

    public ConfirmPopup(Context context, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
        okButton = (TextView) e(R.id.ok);
        cancelButton = (TextView) e(R.id.cancel);
        a(this, new View[]{okButton, cancelButton});
        j(Gravity.CENTER);
    }


    @Override
    protected Animation a() {
        return J();
    }

    @Override
    protected Animation b() {
        return null;
    }

    @Override
    public View c() {
        return d(R.layout.popup_dialog);
    }

    @Override
    public void onClick(View view) {
        // Any id other than ok or cancel skips the callback and only calls G().
        switch (view.getId()) {
            case R.id.ok:
                if (callback != null) {
                    // The boolean is boxed to a Boolean because onResult takes Object.
                    callback.onResult(true);
                }
                G();
                break;
            case R.id.cancel:
                if (callback != null) {
                    callback.onResult(false);
                }
                G();
                break;
            default:
                G();
                break;
        }
    }

    public void showPopup() { showPopupWindow(); }

    public void dismissPopup() { dismiss(); }
}
