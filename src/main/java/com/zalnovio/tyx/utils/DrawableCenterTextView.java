package com.zalnovio.tyx.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧或右侧图标与文字作为一个整体居中绘制的 TextView
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean left = getCompoundDrawables()[0] != null, right = getCompoundDrawables()[2] != null;
        if ((left || right) && getLayout() != null && getLineCount() > 0) {
            // 图标与文字所占的横向范围，平移到控件正中
            float start = left ? getPaddingLeft() : getCompoundPaddingLeft() + getLayout().getLineLeft(0);
            float end = right ? getWidth() - getPaddingRight() : getCompoundPaddingLeft() + getLayout().getLineRight(0);
            canvas.translate((getWidth() - start - end) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
