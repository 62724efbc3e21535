/*
 * GridView that reports the full height of all its rows, so it can sit inside another scrolling
 * container.
 */
package com.zalnovio.tyx.widget;

import android.content.Context;
import android.widget.GridView;

/**
 * 不滚动的网格：量出全部内容的高度（用作列表头部）
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes GridView measure every row instead of one screen's worth.
        // Shifting right by 2 keeps the value inside MeasureSpec's size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
