/*
 * Shows one article. start builds the intent with article_id and title. initData fetches the
 * article by that id and renders its HTML content in the page's WebViewMod. A loading indicator
 * covers the request from start to finish, and a failure leaves the web view empty and shows a
 * toast.
 */
package com.zalnovio.tyx.activity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.TitleBarActivity;
import com.zalnovio.tyx.bean.Response;
import com.zalnovio.tyx.bean.ShopActicleBean;
import com.zalnovio.tyx.fragments.WebViewMod;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;

import cz.msebera.android.httpclient.Header;

/**
 * 文章详情：extra title、article_id
 */
public class NewsActivity extends TitleBarActivity {

    /**
     * The one place the extra names are written; callers should use this helper rather than
     * building the intent themselves.
     */
    public static void start(Context context, String articleId, String title) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("article_id", articleId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        // Reuses the web page layout, which must contain R.id.web_view.
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("article_id", getIntent().getStringExtra("article_id"));
        HttpClient.request("http://api.shop.example/app.php?c=Article&a=getArticleMsg", params,
                new JsonCallback<ShopActicleBean>(new TypeToken<Response<ShopActicleBean>>() {}) {
                    @Override
                    public void onStart() {
                        // Paired with hideLoading in onFinish, which runs on success and on
                        // failure alike.
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, Response<ShopActicleBean> response) {
                        if (response.isSuccess()) {
                            ((WebViewMod) findViewById(R.id.web_view)).loadDataWithBaseURL("http://api.shop.example",
                                    response.getData().getArticle_msg().getContent(), "text/html", "utf-8", null);
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showToast(responseString);
                    }
                });
    }
}
