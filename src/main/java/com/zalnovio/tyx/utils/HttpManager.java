/*
 * Shared HTTP helper. A lazily created singleton owns one OkHttpClient, so every GET reuses the
 * same connection pool and dispatcher threads.
 */
package com.zalnovio.tyx.utils;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 全应用共用一个 OkHttpClient 的 GET 请求；回调在 OkHttp 的线程上
 */
public class HttpManager {

    private static HttpManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /** 异步 GET */
    public void get(String url, Callback callback) {
        // enqueue returns at once. The callback runs on an OkHttp worker thread, so UI changes
        // must be posted to the main thread. A malformed url throws from Request.Builder.url
        // before any request is made.
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
