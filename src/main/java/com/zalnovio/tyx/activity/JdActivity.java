/*
 * Hosts JdFragment with pid "0" and us_id "0", showing JD goods across all categories.
 */
package com.zalnovio.tyx.activity;

import android.os.Bundle;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.TitleBarActivity;
import com.zalnovio.tyx.fragments.JdFragment;

/**
 * 京东：全部分类的京东商品（pid "0"）
 */
public class JdActivity extends TitleBarActivity {

    @Override
    protected void initView() {
        // The fragment is only added when the container is empty, so a restored fragment is reused
        // after the activity is recreated.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            Bundle args = new Bundle();
            args.putString("pid", "0");
            args.putString("us_id", "0");
            JdFragment fragment = new JdFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        }
    }
}
