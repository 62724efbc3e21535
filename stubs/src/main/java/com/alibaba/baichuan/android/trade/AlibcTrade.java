// Stand-in for Alibaba Baichuan (trade SDK): opens the page with an ACTION_VIEW intent for its URL.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    /** Returns 0 when the page was handed to the system, -1 otherwise (and tells the callback why). */
    public static int openByUrl(Activity activity, String identity, String url, WebView webView, WebViewClient webViewClient,
                                WebChromeClient webChromeClient, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        try {
            if (TextUtils.isEmpty(url)) throw new ActivityNotFoundException("no url");
            // Identity, WebView, clients and all params are ignored here; Baichuan can show the
            // page in the given WebView or the Taobao app.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return 0;
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onFailure(-1, e.getMessage());
            return -1;
        }
    }
}
