/*
 * Hosts BaoYouFragment and forwards the intent's "type" extra to it as a fragment argument.
 */
package com.zalnovio.tyx.activity;

import android.os.Bundle;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.TitleBarActivity;
import com.zalnovio.tyx.fragments.BaoYouFragment;

/**
 * 主题商品：extra type（"1"、"2"、"4"、"5"、"9"、"20"、"22"、"23"）交给 BaoYouFragment
 */
public class BaoYouActivity extends TitleBarActivity {

    @Override
    protected void initView() {
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so this check stops a second copy being added.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            Bundle args = new Bundle();
            args.putString("type", getIntent().getStringExtra("type"));
            BaoYouFragment fragment = new BaoYouFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        }
    }
}
