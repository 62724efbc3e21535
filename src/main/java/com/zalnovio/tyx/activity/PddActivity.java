package com.zalnovio.tyx.activity;

import com.zalnovio.tyx.base.TitleBarActivity;

public class PddActivity extends TitleBarActivity {
}
