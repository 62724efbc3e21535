/*
 * Draws one line of text centred in the view and repaints a horizontal slice of it in a second
 * colour, so a highlight can sweep across part of a title. setClipRange sets the slice as
 * fractions of the view width, and onDraw draws the whole text and then overlays the clipped
 * slice. onMeasure sizes the view from the text width, the font height and a fixed padding.
 */
package com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zalnovio.tyx.widget.indicator.buildins.DensityUtils;
import com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文字标题：平常用 textColor，被高亮的那一段用 clipColor 绘制
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private String text = "";
    private int textColor, clipColor;
    private float clipFrom, clipTo;

    public ClipPagerTitleView(Context context) {
        super(context);
        // The size is 15sp converted with scaledDensity, so it follows the user's font scale.
        paint.setTextSize(15 * context.getResources().getDisplayMetrics().scaledDensity);
        padding = DensityUtils.dip2px(context, 10);
    }

    public void setText(String text) {
        // Null becomes empty text. A layout is requested because the measured width depends on the
        // text.
        this.text = text == null ? "" : text;
        setContentDescription(this.text);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    @Override
    public void setClipRange(float from, float to) {
        clipFrom = from;
        clipTo = to;
        invalidate();
    }

    @Override
    public int getContentWidth() {
        return (int) paint.measureText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The view asks for the text width plus padding on both sides, and the font height plus a
        // single padding. resolveSize lets an exact or smaller parent spec win.
        setMeasuredDimension(resolveSize(getContentWidth() + 2 * padding, widthMeasureSpec),
                resolveSize((int) (fm.descent - fm.ascent) + padding, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = (getWidth() - getContentWidth()) / 2f;
        // This is the baseline for vertical centring. For example, a height of 60, an ascent of
        // -14 and a descent of 4 give y = 35, so the glyph box from 21 to 39 centres on 30.
        float y = (getHeight() - fm.descent - fm.ascent) / 2f;
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        // The range is a fraction of the whole view width, not of the text. An empty or reversed
        // range skips the second pass.
        if (clipTo > clipFrom) {
            // save and restore keep the clip from affecting anything drawn later on this canvas.
            canvas.save();
            canvas.clipRect(clipFrom * getWidth(), 0, clipTo * getWidth(), getHeight());
            paint.setColor(clipColor);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        }
    }
}
