/*
 * Shows a short toast; a null message becomes an empty string, so makeText never receives null.
 */
package com.zalnovio.tyx.common;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }
}
