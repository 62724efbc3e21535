/*
 * Lists zero-price goods. initView binds ZeroBuyAdapter to the items list, and initData fetches
 * the list once, appends the response's list field to it and refreshes the adapter. Server errors
 * and network failures end in a toast only.
 */
package com.zalnovio.tyx.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.adapter.ZeroBuyAdapter;
import com.zalnovio.tyx.base.TitleBarActivity;
import com.zalnovio.tyx.bean.Response;
import com.zalnovio.tyx.bean.ZeroBuyBean;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 零元购：补贴后零元的商品列表
 */
public class ZeroBuyActivity extends TitleBarActivity {

    /**
     * Shared with the adapter by reference, so appended items appear after notifyDataSetChanged.
     */
    private final List<ZeroBuyBean.Item> items = new ArrayList<>();
    private ZeroBuyAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ZeroBuyAdapter(R.layout.item_zero_buy, items);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        HttpClient.request("http://shop.example/app.php?c=ZeroBuy&a=getList",
                new JsonCallback<ZeroBuyBean>(new TypeToken<Response<ZeroBuyBean>>() {}) {
                    @Override
                    public void onSuccess(int statusCode, Response<ZeroBuyBean> response) {
                        // On a non-success response the server's msg is shown and the list stays
                        // as it was.
                        if (response.isSuccess()) {
                            items.addAll(response.getData().list);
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
