/*
 * Tabbed screen that builds one ShopFragment per fixed category title and pages through them in a
 * ViewPager. Above the pager, a MagicIndicator tab strip shows clip-coloured titles and a line
 * indicator. titles and fragments are filled together in initView, so index i in one matches index
 * i in the other, and the navigator's count reads titles.size(). Tapping a title moves the pager,
 * and MagicIndicatorHelper keeps the strip in step with page scrolls. tv_left closes the screen.
 */
package com.zalnovio.tyx.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.adapter.MyOderViewPagerAdapter;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.fragments.ShopFragment;
import com.zalnovio.tyx.widget.indicator.MagicIndicator;
import com.zalnovio.tyx.widget.indicator.MagicIndicatorHelper;
import com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.CommonNavigator;
import com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zalnovio.tyx.widget.indicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class ChaoJiActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tabBar)
    MagicIndicator tabBar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Index of the tab selected after setup; 0 is the first title.
     */
    private int currentIndex=0;
    /**
     * Parallel to titles: the fragment at each index shows that title's category.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.ac_phb);
        ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        // The page title and the eleven tab titles are fixed strings set here, not loaded from the
        // server.
        tvTitle.setText("超级券");
        titles.add("综合");
        titles.add("美妆");
        titles.add("女装");
        titles.add("男装");
        titles.add("家居");
        titles.add("数码");
        titles.add("鞋包");
        titles.add("内衣");
        titles.add("运动");
        titles.add("食品");
        titles.add("母婴");
        for (int i = 0; i < titles.size(); i++) {
            ShopFragment shopFragment = new ShopFragment();
            Bundle bundle = new Bundle();
            // pid is the tab index as text, from "0" for the first tab to "10" for the eleventh.
            // name and sort both carry the title text.
            bundle.putString("pid", i + "");
            bundle.putString("name", titles.get(i));
            bundle.putString("sort", titles.get(i));
            shopFragment.setArguments(bundle);
            fragments.add(shopFragment);
        }
        // The offscreen limit equals the page count (11), so once a page is created the pager
        // keeps it rather than destroying it when the user scrolls away.
        viewpager.setOffscreenPageLimit(fragments.size());
        MyOderViewPagerAdapter myOderViewPagerAdapter = new MyOderViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(myOderViewPagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the same list the fragments were built from, so the tab count always
                // equals the page count.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titles.get(position));
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.col_999));
                // Unselected text uses col_999, and the clip colour is red1, the same colour as
                // the indicator line.
                clipPagerTitleView.setClipColor(getResources().getColor(R.color.red1));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(position);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.red1));
                return indicator;
            }
        });
        // The navigator is attached to the strip before the helper binds strip and pager together.
        tabBar.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(tabBar, viewpager);
        // Applies the initial selection only after the adapter and indicator are wired up.
        viewpager.setCurrentItem(currentIndex);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
