/*
 * Supplies a navigator with its title count, one title view for each index below getCount, and a
 * single indicator that follows page scrolling.
 */
package com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * 为导航条提供标题数、各标题控件和指示器
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
