/*
 * Turns a Serializable object into one file per key and back again. get builds an instance around
 * a directory under the app's private files area. put and getAsObject both catch their I/O
 * failures and only log the message, so callers never see an exception.
 */
package com.cydaren.team.cache;

import android.content.Context;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地对象缓存（如草稿列表）：每个键一个文件，对象以 Java 序列化保存在应用的 files/data_cache 目录
 */
public class DataCache {

    private static final String TAG = "DataCache";

    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
    }

    public static DataCache get(Context context) {
        File dir = new File(context.getFilesDir(), "data_cache");
        // Creates the folder on first use so put can open files in it; the result is ignored, and
        // an existing folder is left as is.
        dir.mkdirs();
        return new DataCache(dir);
    }

    public void put(String key, Serializable value) {
        // The key is used directly as the file name, so saving under an existing key replaces that
        // file's previous object.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 读取对象，没有保存过或读取失败时返回 null
     */
    public Object getAsObject(String key) {
        File file = new File(dir, key);
        // A missing file returns null without logging, so an absent key is told apart from a read
        // failure only in the log.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }
    }
}
