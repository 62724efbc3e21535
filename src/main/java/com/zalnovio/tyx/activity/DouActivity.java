package com.zalnovio.tyx.activity;

import com.zalnovio.tyx.base.TitleBarActivity;

public class DouActivity extends TitleBarActivity {
}
