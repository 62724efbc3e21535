/*
 * One-line text view that scrolls through notices. setList shows the first line. A timer then
 * replaces the line every 3 seconds and slides the new text up from below. The timer starts and
 * stops with window attachment, and startScroll restarts it.
 */
package com.zalnovio.tyx.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行竖向滚动的公告。调用方在末尾重复第一条，
 * getCurrentPosition() 为可见行的前一条下标（首次滚动前为 -1）
 */
public class ScrollBanner extends TextView {

    private static final long INTERVAL = 3000;
    private final List<String> lines = new ArrayList<>();
    /**
     * Index of the line currently shown. It is 0 after setList and never returns to 0 after the
     * first tick.
     */
    private int visible;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (lines.size() > 1) {
                // Wraps to 1, not 0, because the last entry repeats the first. For A, B, C, A the
                // index runs 0, 1, 2, 3, 1, 2, 3, so the step from the copy of A to B looks
                // continuous.
                visible = visible + 1 >= lines.size() ? 1 : visible + 1;
                setText(lines.get(visible));
                // The view jumps one row down with the new text, then animates back to 0 over 300
                // ms.
                setTranslationY(getHeight());
                animate().translationY(0).setDuration(300).start();
            }
            // The timer is rescheduled even with zero or one line, so a later setList with more
            // lines starts scrolling without a new call.
            postDelayed(this, INTERVAL);
        }
    };

    public ScrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setList(List<String> list) {
        lines.clear();
        lines.addAll(list);
        visible = 0;
        setText(lines.isEmpty() ? "" : lines.get(0));
    }

    public void startScroll() {
        // Removing first keeps repeated calls from stacking several timers that would skip lines.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public int getCurrentPosition() {
        // Example: showing index 3 (the repeated first line) returns 2; just after setList it
        // returns -1.
        return visible - 1;
    }

    // 列表刷新时头部会先移除再添加，重新添加后接着滚动
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so a detached view no longer posts updates.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
