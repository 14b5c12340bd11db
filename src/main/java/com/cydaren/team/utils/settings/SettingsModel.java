/*
 * Writes four notification switches to SpUtils as booleans under the public KEY_ constants, which
 * other code can use to read them back. The class only writes and holds no state of its own.
 */
package com.cydaren.team.utils.settings;

import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;

/**
 * 消息提醒设置，保存在 SpUtils 中
 */
public class SettingsModel {

    public static final String KEY_NOTIFICATION = "setting_notification";
    public static final String KEY_SOUND = "setting_sound";
    public static final String KEY_VIBRATE = "setting_vibrate";
    public static final String KEY_SPEAKER = "setting_speaker";

    public void setNotificationEnabled(boolean enabled) {
        SpUtils.getInstance().putBoolean(KEY_NOTIFICATION, enabled);
    }

    public void setSoundEnabled(boolean enabled) {
        SpUtils.getInstance().putBoolean(KEY_SOUND, enabled);
    }

    public void setVibrateEnabled(boolean enabled) {
        SpUtils.getInstance().putBoolean(KEY_VIBRATE, enabled);
    }

    public void setSpeakerEnabled(boolean enabled) {
        SpUtils.getInstance().putBoolean(KEY_SPEAKER, enabled);
    }
}
