/*
 * TextView that centres its text together with its left and right icons as one block. onDraw
 * measures the block's width, then shifts the canvas so that the left-aligned drawing done by
 * super lands in the middle.
 */
package com.zalnovio.tyx.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左右图标与文字一起居中显示的 TextView（排序标签）
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Start gravity makes super draw the block from the left edge, which is the baseline the
        // translation in onDraw assumes.
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // Block width is the text's single-line width plus each left or right icon's width and its
        // padding. Top and bottom icons (indexes 1 and 3) are ignored.
        float bodyWidth = getPaint().measureText(getText().toString());
        for (Drawable d : new Drawable[]{drawables[0], drawables[2]}) {
            if (d != null) {
                bodyWidth += d.getBounds().width() + getCompoundDrawablePadding();
            }
        }
        // 文字与图标按左对齐绘制，整体平移到中间
        canvas.save();
        // Half the free space is shifted. For example, width 300, paddings 10 and 10, and a block
        // of 180 give (300 - 20 - 180) / 2 = 50 px.
        canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
