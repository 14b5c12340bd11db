/*
 * Settings screen for message alerts and account actions. initView binds the rows and switches,
 * initData sets each switch from the boolean stored under its SettingsModel key, and initListener
 * sends row taps to onClick, which flips the matching switch and passes its new state to the
 * SettingsModel instance. Turning notifications off hides the sound and vibrate rows and both
 * tips, and turning them on shows them again. The same onClick opens the push settings, blacklist,
 * service check and password screens and the logout dialog, whose success path clears stored user
 * data and returns to the login screen.
 */
package com.cydaren.team.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMOptions;
import com.cydaren.hyphenate.easeui.utils.lib.ShortToast;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.widget.EaseSwitchButton;
import com.cydaren.team.R;
import com.cydaren.team.activity.msg.OfflinePushSettingsActivity;
import com.cydaren.team.activity.msg.ServiceCheckActivity;
import com.cydaren.team.activity.other.LoginActivity;
import com.cydaren.team.utils.AppHelper;
import com.cydaren.team.utils.AppUtils2;
import com.cydaren.team.utils.settings.SettingsModel;
import com.cydaren.utils.android.base.BaseActivity;

import java.util.Objects;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout notificationLayout;
    private RelativeLayout vibrateLayout;
    private RelativeLayout soundLayout;
    private EaseSwitchButton switchNotification;
    private EaseSwitchButton switchVibrate;
    private EaseSwitchButton switchSound;
    private EaseSwitchButton switchSpeaker;
    private RelativeLayout speakerLayout;
    private RelativeLayout pushSettingsLayout;
    private LinearLayout serviceCheckLayout;
    /**
     * Created in initData; onClick passes each switch change to it.
     */
    private SettingsModel settingsPreferences;
    /**
     * Tip texts that are shown and hidden together with the sound and vibrate rows.
     */
    private TextView notificationTip1, notificationTip2;
    private EMOptions chatOptions;

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // titleView is not declared here; requireNonNull throws at once if it is null.
        Objects.requireNonNull(titleView).setText("设置");

        // These three views get their listener here rather than in initListener, and onClick
        // handles all of them.
        findViewById(R.id.btnLogout).setOnClickListener(this);
        findViewById(R.id.fl_blacklist).setOnClickListener(this);
        findViewById(R.id.fl_set_password).setOnClickListener(this);
        notificationLayout = (RelativeLayout) findViewById(R.id.rl_switch_notification);
        soundLayout = (RelativeLayout) findViewById(R.id.rl_switch_sound);
        vibrateLayout = (RelativeLayout) findViewById(R.id.rl_switch_vibrate);
        pushSettingsLayout = (RelativeLayout) findViewById(R.id.rl_push_settings);
        speakerLayout = (RelativeLayout) findViewById(R.id.rl_switch_speaker);
        serviceCheckLayout = (LinearLayout) findViewById(R.id.ll_service_check);

        // 设置标志
        switchNotification = (EaseSwitchButton) findViewById(R.id.switch_notification);
        switchSound = (EaseSwitchButton) findViewById(R.id.switch_sound);
        switchVibrate = (EaseSwitchButton) findViewById(R.id.switch_vibrate);
        switchSpeaker = (EaseSwitchButton) findViewById(R.id.switch_speaker);
        notificationTip1 = (TextView) findViewById(R.id.textview1);
        notificationTip2 = (TextView) findViewById(R.id.textview2);
    }

    @Override
    public void initData() {
        settingsPreferences = new SettingsModel();
        // The switches start from the stored settings (on until first set, as the message alerts
        // read them). While notifications are off the rows under them stay hidden.
        SpUtils sp = SpUtils.getInstance();
        switchNotification.setChecked(sp.getBoolean(SettingsModel.KEY_NOTIFICATION, true));
        switchSound.setChecked(sp.getBoolean(SettingsModel.KEY_SOUND, true));
        switchVibrate.setChecked(sp.getBoolean(SettingsModel.KEY_VIBRATE, true));
        switchSpeaker.setChecked(sp.getBoolean(SettingsModel.KEY_SPEAKER, true));
        // This check reads the switch state set just above, so the setChecked calls must come
        // first.
        if (!switchNotification.isSwitchOpen()) {
            soundLayout.setVisibility(View.GONE);
            vibrateLayout.setVisibility(View.GONE);
            notificationTip1.setVisibility(View.GONE);
            notificationTip2.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        // Taps arrive from the rows, not the switches themselves; onClick reads and flips each
        // switch.
        notificationLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);
        pushSettingsLayout.setOnClickListener(this);
        speakerLayout.setOnClickListener(this);
        serviceCheckLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_switch_notification:
                // The current state decides the new one, so each tap toggles: on becomes off with
                // the dependent rows and tips hidden, and off becomes on with them shown again.
                if (switchNotification.isSwitchOpen()) {
                    switchNotification.closeSwitch();
                    soundLayout.setVisibility(View.GONE);
                    vibrateLayout.setVisibility(View.GONE);
                    notificationTip1.setVisibility(View.GONE);
                    notificationTip2.setVisibility(View.GONE);
                    settingsPreferences.setNotificationEnabled(false);
                } else {
                    switchNotification.openSwitch();
                    soundLayout.setVisibility(View.VISIBLE);
                    vibrateLayout.setVisibility(View.VISIBLE);
                    notificationTip1.setVisibility(View.VISIBLE);
                    notificationTip2.setVisibility(View.VISIBLE);
                    settingsPreferences.setNotificationEnabled(true);
                }
                break;
            case R.id.rl_switch_sound:
                // Sound, vibrate and speaker use the same toggle pattern and change no other view.
                if (switchSound.isSwitchOpen()) {
                    switchSound.closeSwitch();
                    settingsPreferences.setSoundEnabled(false);
                } else {
                    switchSound.openSwitch();
                    settingsPreferences.setSoundEnabled(true);
                }
                break;
            case R.id.rl_switch_vibrate:
                if (switchVibrate.isSwitchOpen()) {
                    switchVibrate.closeSwitch();
                    settingsPreferences.setVibrateEnabled(false);
                } else {
                    switchVibrate.openSwitch();
                    settingsPreferences.setVibrateEnabled(true);
                }
                break;
            case R.id.rl_switch_speaker:
                if (switchSpeaker.isSwitchOpen()) {
                    switchSpeaker.closeSwitch();
                    settingsPreferences.setSpeakerEnabled(false);
                } else {
                    switchSpeaker.openSwitch();
                    settingsPreferences.setSpeakerEnabled(true);
                }
                break;
            // The remaining cases open other screens or dialogs; the default branch ignores any
            // other view.
            case R.id.rl_push_settings:
                openIntent(OfflinePushSettingsActivity.newIntent(context));
                break;
            case R.id.btnLogout:
                showLogoutDialog();// 退出登录
                break;
            case R.id.fl_set_password:// 修改密码
                showChangePasswordDialog();
                break;
            case R.id.fl_blacklist:// 黑名单
                openIntent(BlacklistActivity.start(context));
                break;
            case R.id.ll_service_check:
                openIntent(ServiceCheckActivity.newIntent(context));
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认退出登录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The logout result comes back through EMCallBack, and only the success
                        // path leaves this screen.
                        AppHelper.getInstance().logout(true, new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                // runOnUiThread moves the clearing, finish and navigation onto the
                                // main thread.
                                runOnUiThread(new Runnable() {

                                    public void run() {
                                        AppUtils2.clearUserInfo();
                                        // show login screen
                                        onLogoutSuccess();
                                        // finish runs before openIntent, so this screen is already
                                        // closing when the login screen starts.
                                        finish();
                                        openIntent(LoginActivity.newIntent(context));
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String message) {
                                // On failure the user stays on this screen and only a toast
                                // reports it.
                                ShortToast.show("退出登录失败");
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }
                        });
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void showChangePasswordDialog() {
        // A missing or empty login_flag opens the change-password screen; any other stored value
        // shows a dialog instead.
        if ("".equals(SpUtils.getInstance().getString("login_flag", ""))) {// 非第三方登录，可以修改密码
            openIntent(ChangeLoginPasswordActivity.start(context));
        } else {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("第三方登录不能修改密码")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
