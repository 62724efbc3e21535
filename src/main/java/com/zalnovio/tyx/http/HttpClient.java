package com.zalnovio.tyx.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zalnovio.tyx.CaiNiaoApplication;
import com.zalnovio.tyx.common.SpUtils;

/**
 * 全应用唯一的 HTTP 客户端；回调在主线程
 */
public class HttpClient {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    /** POST 表单（放入文件时为 multipart） */
    public static void request(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url, withToken(url, params), handler);
    }

    public static void request(String url, ResponseHandlerInterface handler) {
        request(url, new RequestParams(), handler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(url, withToken(url, params), handler);
    }

    /** 自家 app.php 接口：调用方未带 token 时补上已登录用户的 token */
    private static RequestParams withToken(String url, RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        if (url.contains("/app.php") && !params.has("token") && CaiNiaoApplication.getInstance() != null) {
            params.put("token", SpUtils.getString(CaiNiaoApplication.getInstance(), "token", ""));
        }
        return params;
    }
}
