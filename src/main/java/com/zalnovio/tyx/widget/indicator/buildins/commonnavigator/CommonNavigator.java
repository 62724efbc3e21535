/*
 * Horizontally scrolling tab strip. setAdapter fills a row of title views and overlays one
 * indicator view in the same frame. Page events from MagicIndicator set position and offset.
 * update() then sets each title's clip range, moves the indicator, and scrolls so the point
 * between the current and next title stays centred. onPageSelected and onPageScrollStateChanged
 * only record state that onPageScrolled uses to skip frames.
 */
package com.zalnovio.tyx.widget.indicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标签条：一排标题加一个指示器，随页面滑动高亮并把当前标题滚到中间
 */
public class CommonNavigator extends HorizontalScrollView {

    /**
     * Frame that stacks the title row and the indicator, so the indicator lies over the titles at
     * the same coordinates.
     */
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    private final List<View> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private boolean skimOver;
    /**
     * position and offset are the last accepted scroll values. selected and scrollState come from
     * the other two page callbacks and feed the skim check.
     */
    private int position, selected, scrollState;
    private float offset;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the content to the full width when the titles are narrower than
        // the strip.
        setFillViewport(true);
        content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        content.addView(titleContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** true：点选远处的页面时，中间掠过的标题不被高亮 */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        titleContainer.removeAllViews();
        titles.clear();
        if (indicator != null) {
            // The old indicator is removed so repeated setAdapter calls do not stack indicators.
            content.removeView((View) indicator);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title must be both a View and an IPagerTitleView, since update() casts it to
            // the interface.
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.add(title);
            titleContainer.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        // Added after the title row, so the indicator draws on top of the titles.
        content.addView((View) indicator, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float offset) {
        // While settling toward a page that is not next to the current one, intermediate frames
        // are ignored. With selected 4, frames at position 1 are skipped, but position 3 (selected
        // == position + 1) and position 4 update.
        boolean skimming = skimOver && scrollState == ViewPager.SCROLL_STATE_SETTLING
                && selected != position && selected != position + 1;
        if (skimming) {
            return;
        }
        this.position = position;
        this.offset = offset;
        update();
    }

    public void onPageSelected(int position) {
        selected = position;
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Title positions are known only after layout, so the strip refreshes here as well as on
        // scroll.
        update();
    }

    private void update() {
        // Without titles there is nothing to clip, move or scroll to.
        if (titles.isEmpty()) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == position) {
                // At offset 0.3, the current title gets the range 0.3–1, the next title gets
                // 0–0.3, and every other title gets 0–0.
                title.setClipRange(offset, 1);
            } else if (i == position + 1) {
                title.setClipRange(0, offset);
            } else {
                title.setClipRange(0, 0);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, offset, titles);
        }
        // 当前标题（滑动中按比例过渡到下一个）滚到中间
        View from = titles.get(Math.min(position, titles.size() - 1));
        View to = titles.get(Math.min(position + 1, titles.size() - 1));
        // Interpolates between the two title centres. From 100 to 220 at offset 0.25 gives 100 +
        // 0.25 × 120 = 130.
        float center = from.getLeft() + from.getWidth() / 2f
                + offset * (to.getLeft() + to.getWidth() / 2f - from.getLeft() - from.getWidth() / 2f);
        // With width 300, centre 130 gives scrollTo(-20). HorizontalScrollView clamps that to 0,
        // so titles near the edges do not over-scroll.
        scrollTo((int) (center - getWidth() / 2f), 0);
    }
}
