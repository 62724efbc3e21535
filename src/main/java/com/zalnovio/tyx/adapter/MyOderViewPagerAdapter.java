/*
 * Pager adapter over a caller-supplied list of fragments: position i shows fragments.get(i), and
 * the page count is the list size.
 */
package com.zalnovio.tyx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一页一个 Fragment
 */
public class MyOderViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public MyOderViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Stored as given; the adapter makes no copy.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
