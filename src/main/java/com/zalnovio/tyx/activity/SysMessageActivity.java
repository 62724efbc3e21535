/*
 * Shows the article list in a RecyclerView. initView binds XtAdapter to the messages list, and
 * initData requests articles with cat_id 4, then appends the returned items to that same list and
 * notifies the adapter. A failed call or a non-success response only shows a toast.
 */
package com.zalnovio.tyx.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.adapter.XtAdapter;
import com.zalnovio.tyx.base.TitleBarActivity;
import com.zalnovio.tyx.bean.MessageCenterBean;
import com.zalnovio.tyx.bean.Response;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 消息：文章列表，点击打开文章
 */
public class SysMessageActivity extends TitleBarActivity {

    /**
     * Shared by reference between the adapter and the request callback; it is appended to and
     * never replaced.
     */
    private final List<MessageCenterBean.MessageCenterChildBean> messages = new ArrayList<>();
    private XtAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new XtAdapter(this, R.layout.item_xt, messages);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("cat_id", 4);
        HttpClient.request("http://api.shop.example/app.php?c=Article&a=getArticleList", params,
                new JsonCallback<MessageCenterBean>(new TypeToken<Response<MessageCenterBean>>() {}) {
                    @Override
                    public void onSuccess(int statusCode, Response<MessageCenterBean> response) {
                        if (response.isSuccess()) {
                            // Items are appended, so another load adds to the list rather than
                            // replacing it.
                            messages.addAll(response.getData().getList());
                            adapter.notifyDataSetChanged();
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
