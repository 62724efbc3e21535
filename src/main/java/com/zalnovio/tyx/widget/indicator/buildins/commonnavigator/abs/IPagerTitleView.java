package com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.abs;

/**
 * 导航条上的一个标题
 */
public interface IPagerTitleView {

    /** 标题横向 from..to（占宽度的比例 0~1）的部分以选中色绘制 */
    void setClipRange(float from, float to);

    /** 文字本身的宽度（像素） */
    int getContentWidth();
}
