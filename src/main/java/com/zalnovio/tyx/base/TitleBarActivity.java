/*
 * Base page that shows the subclass's layout, fills its title bar and closes the page from the
 * left button; subclasses usually override only layoutId().
 */
package com.zalnovio.tyx.base;

import android.text.TextUtils;
import android.widget.TextView;

import com.zalnovio.tyx.R;

/**
 * 带标题栏（返回键 + 标题）的页面；标题取 extra "title"，否则取清单里的 label
 */
public class TitleBarActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        setContentView(layoutId());
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? getTitle() : title);
        // Any layout from layoutId() must contain tv_title and tv_left, or findViewById returns
        // null and these calls throw.
        findViewById(R.id.tv_left).setOnClickListener(v -> finish());
    }

    /** 页面布局，须含 title_bar */
    protected int layoutId() {
        return R.layout.activity_title;
    }
}
