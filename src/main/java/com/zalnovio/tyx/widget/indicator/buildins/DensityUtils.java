/*
 * Converts dp to whole pixels by multiplying by density and adding 0.5 before truncating. For
 * example, 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
 */
package com.zalnovio.tyx.widget.indicator.buildins;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DensityUtils {

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
