/*
 * Declares no members, so all of its behaviour comes from TitleBarActivity.
 */
package com.zalnovio.tyx.activity;

import com.zalnovio.tyx.base.TitleBarActivity;

public class DouKindActivity extends TitleBarActivity {
}
