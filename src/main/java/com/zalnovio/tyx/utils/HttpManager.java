package com.zalnovio.tyx.utils;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 全局唯一的 OkHttp 客户端：异步 GET，回调在 OkHttp 的线程
 */
public class HttpManager {

    private static final HttpManager instance = new HttpManager();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpManager getInstance() {
        return instance;
    }

    public void get(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }
}
