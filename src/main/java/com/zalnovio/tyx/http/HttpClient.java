/*
 * Wraps one shared async client with POST and GET helpers. Both send their parameters through
 * withToken, so calls to app.php carry the saved token unless the caller already set one.
 */
package com.zalnovio.tyx.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zalnovio.tyx.CaiNiaoApplication;
import com.zalnovio.tyx.common.SpUtils;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 全应用唯一的 HTTP 客户端；回调在主线程
 */
public class HttpClient {

    private static final AsyncHttpClient client = new AsyncHttpClient() {
        /** 每个请求用自己的 HttpContext：共用一个时，并发请求会改掉彼此的目标主机（Host 头发错） */
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // The new BasicHttpContext still reads through to the shared context, but attributes
            // written during this request stay in it alone.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    /** POST 表单（放入文件时为 multipart） */
    public static void request(String url, RequestParams params, ResponseHandlerInterface handler) {
        // Uses the same shared client as every other request.
        client.post(url, withToken(url, params), handler);
    }

    public static void request(String url, ResponseHandlerInterface handler) {
        // Sends a POST with an empty parameter set, which withToken may still fill with the token.
        request(url, new RequestParams(), handler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        // For GET the same parameters, token included, are appended to the query string.
        client.get(url, withToken(url, params), handler);
    }

    /** 自家 app.php 接口：调用方未带 token 时补上已登录用户的 token */
    private static RequestParams withToken(String url, RequestParams params) {
        // A null params is replaced with an empty set, so callers may pass null.
        if (params == null) {
            params = new RequestParams();
        }
        // A request to an app.php URL with no token gets the one SpUtils saved at login, or an
        // empty string if no login happened yet; other URLs are left as they are, and a token the
        // caller set is kept.
        if (url.contains("/app.php") && !params.has("token") && CaiNiaoApplication.getInstance() != null) {
            params.put("token", SpUtils.getString(CaiNiaoApplication.getInstance(), "token", ""));
        }
        return params;
    }
}
