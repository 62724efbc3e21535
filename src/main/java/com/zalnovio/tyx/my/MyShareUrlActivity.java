/*
 * Screen whose behaviour comes entirely from TitleBarActivity.
 */
package com.zalnovio.tyx.my;

import com.zalnovio.tyx.base.TitleBarActivity;

public class MyShareUrlActivity extends TitleBarActivity {
}
