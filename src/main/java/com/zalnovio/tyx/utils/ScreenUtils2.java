/*
 * Reads the current display width and height in raw pixels from the context's resources. The two
 * values swap when orientation changes.
 */
package com.zalnovio.tyx.utils;

import android.content.Context;

public class ScreenUtils2 {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
