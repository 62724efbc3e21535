/*
 * Turns on JavaScript and sets a default WebViewClient at construction; only the two-argument
 * constructor is defined, the one used when the view is inflated from XML.
 */
package com.zalnovio.tyx.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内打开链接的 WebView
 */
public class WebViewMod extends WebView {

    public WebViewMod(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
