/*
 * Shows an app update prompt in a custom style, filling in the version name and change notes from
 * a VersionInfo and wiring the update-now, update-later and close controls to onClick. The static
 * show helpers build the dialog, set whether it can be cancelled and display it in one call. The
 * views are looked up and filled only in onCreate, which runs on the first show. A status of 1 in
 * the version data marks a forced update: the later and close controls are hidden, and showVersion
 * makes the dialog non-cancelable. Only update-now forwards the click to the caller's listener,
 * and each handled control dismisses the dialog.
 */
package com.cydaren.team.activity.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaren.team.R;
import com.cydaren.team.model.VersionInfo;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener {

    private TextView btnUpdateLater, titleText, btnUpdateNow, contentText, latestVersionText;
    private Context context;
    private View.OnClickListener listener;
    private ImageView closeImage;
    private boolean cancelable = true;
    private VersionInfo versionInfo;

    public UpdateVersionDialog(Context context) {
        super(context, R.style.TerribleDialogStyle);
    }

    public UpdateVersionDialog(Context context, VersionInfo versionInfo, View.OnClickListener listener) {
        super(context, R.style.TerribleDialogStyle);
        this.context = context;
        this.versionInfo = versionInfo;
        this.listener = listener;
    }

    public UpdateVersionDialog(Context context, boolean cancelable, View.OnClickListener listener) {
        super(context, R.style.TerribleDialogStyle);
        this.cancelable = cancelable;
        this.listener = listener;
    }

    public UpdateVersionDialog(Context context, boolean cancelable, VersionInfo versionInfo, View.OnClickListener listener) {
        super(context, R.style.TerribleDialogStyle);
        this.context = context;
        this.cancelable = cancelable;
        this.versionInfo = versionInfo;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_version);
        btnUpdateLater = (TextView) findViewById(R.id.btn_update_later);
        titleText = (TextView) findViewById(R.id.tv_content_title);
        btnUpdateNow = (TextView) findViewById(R.id.btn_update_now);
        latestVersionText = (TextView) findViewById(R.id.tv_lastest_version);

        contentText = (TextView) findViewById(R.id.content);
        closeImage = (ImageView) findViewById(R.id.iv_close);

        btnUpdateLater.setOnClickListener(this);
        btnUpdateNow.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // Without version info, the text views keep whatever the layout provides and no control is
        // hidden.
        if (null != versionInfo) {
            latestVersionText.setText(versionInfo.getData().getVersionName());//最后版本信息
            contentText.setText(versionInfo.getData().getContent());   //升级内容
            // status 1: forced update, the dialog cannot be closed
            if (1 == versionInfo.getData().getStatus()) {
                btnUpdateLater.setVisibility(View.GONE);
                closeImage.setVisibility(View.GONE);
            } else {
                closeImage.setVisibility(View.VISIBLE);
                btnUpdateLater.setVisibility(View.VISIBLE);
            }
        }
    }

    public void reset(){

    }

    public static UpdateVersionDialog showNonCancelable(Activity activity, boolean cancelable, View.OnClickListener listener) {
        UpdateVersionDialog dialog = new UpdateVersionDialog(activity, cancelable, listener);
        // Back presses and outside touches never close this dialog; it closes only through its
        // controls.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static UpdateVersionDialog showVersion(Activity activity, VersionInfo versionInfo, View.OnClickListener listener) {
        UpdateVersionDialog dialog = new UpdateVersionDialog(activity, versionInfo, listener);
        // Cancelability follows the same status rule as onCreate. Status 1 gives false, so the
        // back button cannot get around the hidden controls, while status 0 gives true.
        dialog.setCancelable(versionInfo.getData().getStatus() != 1);
        dialog.show();
        return dialog;
    }


    public static UpdateVersionDialog showVersionCancelable(Activity activity, boolean cancelable, VersionInfo versionInfo, View.OnClickListener listener) {
        UpdateVersionDialog dialog = new UpdateVersionDialog(activity, cancelable, versionInfo, listener);
        // Here the caller's flag alone decides cancelability, separately from the status check in
        // onCreate that hides or shows the controls.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_later:
                dismiss();
                break;
            case R.id.btn_update_now:
                //更新
                listener.onClick(v);
                // Dismissing after the listener means the caller's handler runs while the dialog
                // is still showing.
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;

            default:
                break;
        }
    }

}
