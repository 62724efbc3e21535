/*
 * Shows a result screen from two string extras of the launching intent: "money", followed by 元,
 * and "mess" as plain text.
 */
package com.zalnovio.tyx.activity;

import android.widget.TextView;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.TitleBarActivity;

/**
 * 红包结果：extra money、mess
 */
public class QdActivity extends TitleBarActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_qd;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.txt_money)).setText(getIntent().getStringExtra("money") + "元");
        ((TextView) findViewById(R.id.txt_mess)).setText(getIntent().getStringExtra("mess"));
    }
}
