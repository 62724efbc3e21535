package com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * 导航条上跟随页面滑动的指示器
 */
public interface IPagerIndicator {

    /** 页面停在 position 并向下一页偏移 offset（0~1）；titles 为各标题控件 */
    void onPageScrolled(int position, float offset, List<View> titles);
}
