/*
 * Full-screen image viewer. A ViewPager built in code pages through the "paths" string list from
 * the intent, with each page an ImageView loaded by Glide, and it opens at the "position" extra
 * (default 0).
 */
package com.zalnovio.tyx.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.TitleBarActivity;

import java.util.List;

/**
 * 大图浏览：extra paths、title、position
 */
public class TaskBigImgActivity extends TitleBarActivity {

    @Override
    protected void initView() {
        final List<String> paths = getIntent().getStringArrayListExtra("paths");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(TaskBigImgActivity.this);
                Glide.with(TaskBigImgActivity.this).load(paths.get(position)).into(image);
                // The adapter must add the page to the container itself and return it as the page
                // key; isViewFromObject then matches views against that key.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        ((ViewGroup) findViewById(R.id.container)).addView(pager);
        // Set after the adapter so the pager knows the page count; ViewPager clamps an index
        // outside the list to the nearest page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
