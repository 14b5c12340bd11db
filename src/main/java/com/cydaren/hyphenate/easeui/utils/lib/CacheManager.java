/*
 * Key-value cache over the private "team_cache" preferences. put stores strings unchanged and
 * other values as Gson JSON, and getString returns the raw text. get parses that text back into
 * the class given by a Parcelable creator; getObject and getParcelable are aliases of get.
 */
package com.cydaren.hyphenate.easeui.utils.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.team.application.MyApplication;

/**
 * 数据缓存：字符串原样保存，其他对象保存为 JSON，存于单独的 SharedPreferences 文件
 */
public class CacheManager {

    private static final String FILE_NAME = "team_cache";

    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        // Each put is applied asynchronously. Strings skip JSON, so reading one back through get
        // parses the bare text.
        sp().edit().putString(key, value instanceof String ? (String) value : JsonUtils.toJson(value)).apply();
    }

    /**
     * 读取字符串，没有时返回 null
     */
    public String getString(String key) {
        return sp().getString(key, null);
    }

    /**
     * 读取对象，类型由 creator 得出；没有或解析失败时返回 null
     */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T get(String key, Parcelable.Creator<T> creator) {
        // The class comes from the creator's newArray(0): a creator returning Foo[] gives
        // Foo.class. A missing key gives null text, for which Gson returns null.
        return JsonUtils.fromJson(getString(key), (Class<T>) creator.newArray(0).getClass().getComponentType());
    }

    public <T extends Parcelable> T getObject(String key, Parcelable.Creator<T> creator) {
        return get(key, creator);
    }

    public <T extends Parcelable> T getParcelable(String key, Parcelable.Creator<T> creator) {
        return get(key, creator);
    }

    public void remove(String... keys) {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        // All keys are removed in one edit and written with a single apply.
        editor.apply();
    }
}
