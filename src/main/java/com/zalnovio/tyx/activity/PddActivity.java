/*
 * Hosts PddFragment with pid "0", sort "0" and this activity's title as name, showing Pinduoduo
 * goods across all categories.
 */
package com.zalnovio.tyx.activity;

import android.os.Bundle;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.TitleBarActivity;
import com.zalnovio.tyx.fragments.PddFragment;

/**
 * 拼多多：全部分类的拼多多商品（pid "0"）
 */
public class PddActivity extends TitleBarActivity {

    @Override
    protected void initView() {
        // Adds the fragment only once; after recreation the restored fragment is reused.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            Bundle args = new Bundle();
            args.putString("pid", "0");
            // Reads the activity's current title, so it must run after the title is set.
            args.putString("name", getTitle().toString());
            args.putString("sort", "0");
            PddFragment fragment = new PddFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        }
    }
}
