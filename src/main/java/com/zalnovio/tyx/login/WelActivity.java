package com.zalnovio.tyx.login;

import com.zalnovio.tyx.base.TitleBarActivity;

public class WelActivity extends TitleBarActivity {
}
