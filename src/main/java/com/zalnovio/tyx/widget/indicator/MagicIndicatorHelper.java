/*
 * Connects a ViewPager to a MagicIndicator by adding a page change listener that forwards each
 * event.
 */
package com.zalnovio.tyx.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * 把 ViewPager 的滑动与选中转给指示器
 */
public class MagicIndicatorHelper {

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // Each call adds another listener, so binding the same pair twice delivers every event
        // twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pixel offset is dropped. Only the page index and the 0–1 fraction are passed
                // on.
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
