/*
 * Stores each key as its own file in an account folder in app storage, written with Java
 * serialization; save and getString are string shortcuts over put and getAsObject.
 */
package com.zalnovio.tyx.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 账号数据的磁盘存储：文本与可序列化对象，一键一文件
 */
public class AccountPrefs {

    private static AccountPrefs instance;
    private final File dir;

    private AccountPrefs(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "account");
        dir.mkdirs();
    }

    public static synchronized AccountPrefs get(Context context) {
        // Rebuilt when the folder has been deleted, for example after app data is cleared, so
        // mkdirs runs again before later writes.
        if (instance == null || !instance.dir.exists()) {
            instance = new AccountPrefs(context);
        }
        return instance;
    }

    public void save(String key, String value) {
        put(key, value);
    }

    public String getString(String key) {
        Object value = getAsObject(key);
        // Missing files, unreadable data and non-string values all return an empty string, never
        // null.
        return value instanceof String ? (String) value : "";
    }

    public void put(String key, Serializable value) {
        // The key is used as the file name unchanged, so it must be a plain name without
        // separators; a failed write is only printed, and the caller gets no signal.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            // Any read or class error returns null, the same as a missing key.
            return null;
        }
    }
}
