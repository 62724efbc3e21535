/*
 * Draws a bar along the bottom edge whose two ends are interpolated between neighbouring titles as
 * the pager scrolls. onPageScrolled computes the ends and the colour from the title views, and
 * onDraw only paints the stored rectangle.
 */
package com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zalnovio.tyx.widget.indicator.buildins.DensityUtils;
import com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.List;

/**
 * 标题下方的横线，从一个标题滑向下一个
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** 线与整个标题同宽 */
    public static final int MODE_MATCH_EDGE = 0;
    /** 线与标题文字同宽 */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    /**
     * In MODE_WRAP_CONTENT every title view must also implement IPagerTitleView, because edge
     * casts it; MODE_MATCH_EDGE never performs the cast.
     */
    private int mode = MODE_MATCH_EDGE;
    private Integer[] colors = {0xFF000000};
    private float left, right;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = DensityUtils.dip2px(context, 3);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float offset, List<View> titles) {
        // Both indexes are clamped to the last title. On the last page, from and to are the same
        // view, so the bar stays put whatever the offset.
        View from = titles.get(Math.min(position, titles.size() - 1));
        View to = titles.get(Math.min(position + 1, titles.size() - 1));
        // This is a linear blend. For example, a from-left of 0, a to-left of 120 and an offset of
        // 0.25 give a left of 30; right is blended the same way.
        left = edge(from, true) + offset * (edge(to, true) - edge(from, true));
        right = edge(from, false) + offset * (edge(to, false) - edge(from, false));
        // The colour changes per page rather than blending, so a single colour gives a constant
        // bar.
        paint.setColor(colors[position % colors.length]);
        invalidate();
    }

    private float edge(View title, boolean start) {
        // A width of 120 with text 80 wide gives an inset of 20, so the bar runs from left+20 to
        // right-20.
        float inset = mode == MODE_WRAP_CONTENT ? (title.getWidth() - ((IPagerTitleView) title).getContentWidth()) / 2f : 0;
        return start ? title.getLeft() + inset : title.getRight() - inset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ends come from the titles' getLeft and getRight, which are in their parent's
        // coordinates. The bar lines up with the titles only while this view shares that
        // horizontal origin.
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
