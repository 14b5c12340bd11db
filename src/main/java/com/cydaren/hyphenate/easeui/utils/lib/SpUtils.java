/*
 * Singleton wrapper over one private SharedPreferences file, fetched from the application context
 * on every call rather than held. Reads take a default value. Writes use apply(), so later reads
 * see them at once while the disk write runs in the background. get and put are aliases of the
 * typed methods.
 */
package com.cydaren.hyphenate.easeui.utils.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydaren.team.application.MyApplication;

/**
 * 应用的 SharedPreferences（一个文件）读写，保存登录信息和各种标志
 */
public class SpUtils {

    /**
     * Changing this name points every read at a new, empty file, so all stored values would fall
     * back to their defaults.
     */
    private static final String FILE_NAME = "team_sp";

    private static final SpUtils INSTANCE = new SpUtils();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取字符串，没有时返回 ""
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public String get(String key) {
        return getString(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }
}
