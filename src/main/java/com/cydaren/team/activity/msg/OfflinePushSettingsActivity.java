/*
 * Shows two switches backed by boolean keys in SpUtils. initData loads them, with push on by
 * default and do-not-disturb off. initListener then saves every change. The do-not-disturb switch
 * can be changed only while push is on, and disabling it leaves its stored value as it was.
 */
package com.cydaren.team.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.R;
import com.cydaren.utils.android.base.BaseActivity;

import java.util.Objects;

/**
 * 离线推送设置：是否接收推送、是否免打扰，开关状态保存在 SpUtils 中。关闭推送时免打扰不可调。
 */
public class OfflinePushSettingsActivity extends BaseActivity {

    /**
     * Renaming these keys would reset users' saved choices to the defaults.
     */
    private static final String KEY_PUSH = "setting_offline_push";
    private static final String KEY_NO_DISTURB = "setting_no_disturb";

    private SwitchCompat pushSwitch;
    private SwitchCompat noDisturbSwitch;

    public static Intent newIntent(Context context) {
        return new Intent(context, OfflinePushSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_push_settings);
        // initData runs before initListener, so setting the saved states does not fire the
        // listeners and write the values back.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        Objects.requireNonNull(titleView).setText("推送设置");
        pushSwitch = findView(R.id.switch_push);
        noDisturbSwitch = findView(R.id.switch_no_disturb);
    }

    @Override
    public void initData() {
        pushSwitch.setChecked(SpUtils.getInstance().getBoolean(KEY_PUSH, true));
        noDisturbSwitch.setChecked(SpUtils.getInstance().getBoolean(KEY_NO_DISTURB, false));
        // Matches the enabled state to the loaded push value, since the listener only handles
        // later changes.
        noDisturbSwitch.setEnabled(pushSwitch.isChecked());
    }

    @Override
    public void initListener() {
        pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtils.getInstance().putBoolean(KEY_PUSH, isChecked);
            noDisturbSwitch.setEnabled(isChecked);
        });
        noDisturbSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                SpUtils.getInstance().putBoolean(KEY_NO_DISTURB, isChecked));
    }

}
