/*
 * Static get and put helpers over one private preferences file; every call looks up the file again
 * through the application context.
 */
package com.zalnovio.tyx.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置：全应用共用一个文件
 */
public class SpUtils {

    private static final String FILE = "tyx_prefs";

    private static SharedPreferences sp(Context context) {
        // Going through the application context means any Activity or Fragment context passed in
        // yields the same file.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value even before it is saved.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
