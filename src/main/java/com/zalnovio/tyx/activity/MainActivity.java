/*
 * Launch screen that puts a HomeFragment into its container.
 */
package com.zalnovio.tyx.activity;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.fragments.HomeFragment;

/**
 * 启动页：承载首页
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main);
        // The check skips adding a second HomeFragment when the activity is recreated and the old
        // one has been restored.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commitNow();
        }
    }
}
