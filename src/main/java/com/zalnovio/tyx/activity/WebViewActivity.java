/*
 * Loads the "url" intent extra into the WebViewMod of its layout.
 */
package com.zalnovio.tyx.activity;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.TitleBarActivity;
import com.zalnovio.tyx.fragments.WebViewMod;

/**
 * 网页：extra title、url
 */
public class WebViewActivity extends TitleBarActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        String url = getIntent().getStringExtra("url");
        // A missing or empty url leaves the view with no page loaded.
        if (url != null && !url.isEmpty()) {
            ((WebViewMod) findViewById(R.id.web_view)).loadUrl(url);
        }
    }
}
