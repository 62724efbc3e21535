/*
 * Turns a text response into a typed Response and hands it to the abstract onSuccess; any parse
 * problem goes to onFailure instead, so subclasses handle a single failure path.
 */
package com.zalnovio.tyx.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.bean.Response;

import cz.msebera.android.httpclient.Header;

/**
 * 把 {"code","msg","data"} 应答解析为 Response&lt;T&gt;
 */
public abstract class JsonCallback<T> extends TextHttpResponseHandler {

    private final TypeToken<Response<T>> type;

    /**
     * The TypeToken must be made by the caller with the concrete T, as in new
     * TypeToken<Response<UserInfoBean>>(){}, because T is erased here.
     */
    public JsonCallback(TypeToken<Response<T>> type) {
        this.type = type;
    }

    public abstract void onSuccess(int statusCode, Response<T> response);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Response<T> response;
        try {
            // Gson throws JsonSyntaxException, a RuntimeException, for malformed text.
            response = new Gson().fromJson(responseString, type.getType());
        } catch (RuntimeException e) {
            onFailure(statusCode, headers, responseString, e);
            return;
        }
        // Gson returns null for an empty body, which is treated as a failure too.
        if (response == null) {
            onFailure(statusCode, headers, responseString, new IllegalStateException("empty response"));
            return;
        }
        onSuccess(statusCode, response);
    }
}
