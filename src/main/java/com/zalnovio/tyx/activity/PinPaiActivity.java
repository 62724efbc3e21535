/*
 * Brand sale screen. One brand list feeds two adapters: a horizontal strip at the top, and a
 * vertical list below with one section per brand. initData loads the brands once and notifies both
 * adapters. Tapping a brand in the strip opens BrandlistActivity with that brand's name as the
 * title and its id.
 */
package com.zalnovio.tyx.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.adapter.VipbuttonAdapter;
import com.zalnovio.tyx.adapter.ViptopAdapter;
import com.zalnovio.tyx.base.TitleBarActivity;
import com.zalnovio.tyx.bean.Response;
import com.zalnovio.tyx.bean.Vippptype;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 品牌特卖：顶部品牌条，下面每个品牌一栏商品；点品牌或"更多"进品牌商品列表
 */
public class PinPaiActivity extends TitleBarActivity {

    /**
     * Both adapters get this same list, so one addAll fills the strip and the sections together;
     * every change needs both notify calls.
     */
    private final List<Vippptype> brands = new ArrayList<>();
    private ViptopAdapter topAdapter;
    private VipbuttonAdapter listAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_pinpai;
    }

    @Override
    protected void initView() {
        RecyclerView top = findViewById(R.id.pinpai_top);
        top.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topAdapter = new ViptopAdapter(this, brands);
        top.setAdapter(topAdapter);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new VipbuttonAdapter(this, brands);
        list.setAdapter(listAdapter);
    }

    @Override
    protected void initListener() {
        // Only the top strip's clicks are handled here; this listener looks brands up by the
        // position the adapter reports.
        topAdapter.setOnItemClickListener(new ViptopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String type, int position) {
                Intent intent = new Intent(PinPaiActivity.this, BrandlistActivity.class);
                // The position indexes the shared list, so it stays valid only while brands is not
                // changed between display and tap.
                intent.putExtra("title", brands.get(position).fq_brand_name);
                intent.putExtra("id", brands.get(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        HttpClient.request("http://shop.example/app.php?c=Brand&a=getBrandList",
                new JsonCallback<List<Vippptype>>(new TypeToken<Response<List<Vippptype>>>() {}) {
                    @Override
                    public void onSuccess(int statusCode, Response<List<Vippptype>> response) {
                        if (response.isSuccess()) {
                            // Appends without clearing, which relies on initData running once per
                            // screen.
                            brands.addAll(response.getData());
                            topAdapter.notifyDataSetChanged();
                            // Both views read brands, so both must be told it changed.
                            listAdapter.notifyDataSetChanged();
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
