/*
 * Full-screen list of goods videos for the category given by the "id" extra. initData fetches the
 * goods once and keeps only those with a dy_video_url, appending them to the list the adapter
 * reads. Playback is handed to DouAdpater: onPause tells it to pause and onResume tells it to
 * resume, so leaving the screen stops the video.
 */
package com.zalnovio.tyx.activity;

import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.adapter.DouAdpater;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.bean.HaoDanBean;
import com.zalnovio.tyx.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 抖券：全屏上下翻页的商品视频（extra id 为分类 cid），离开页面暂停、回来继续
 */
public class DouActivity extends BaseActivity {

    /**
     * The same list is shared with DouAdpater; only initData adds to it.
     */
    private final List<HaoDanBean> items = new ArrayList<>();
    private DouAdpater adapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_dou);
    }

    @Override
    protected void initView() {
        adapter = new DouAdpater(this, items);
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("back", 100);
        params.put("cid", getIntent().getStringExtra("id"));
        HttpClient.request("http://shop.example/app.php?c=Haodanku&a=getGoodsList", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    // This endpoint reports success with code 1, unlike the user endpoints that
                    // use 0.
                    if (object.optInt("code") != 1) {
                        showToast(object.optString("msg"));
                        return;
                    }
                    // getJSONArray throws if "data" is missing or not an array, and that ends in
                    // the catch below, which shows the exception text.
                    List<HaoDanBean> goods = new Gson().fromJson(object.getJSONArray("data").toString(),
                            new TypeToken<List<HaoDanBean>>() {}.getType());
                    for (HaoDanBean bean : goods) {
                        // 只要带视频的商品
                        if (bean.dy_video_url != null && !bean.dy_video_url.isEmpty()) {
                            items.add(bean);
                        }
                    }
                    // A single refresh after the filter loop; items is not cleared because
                    // initData runs once per screen.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause is passed to the adapter, which owns the players.
        adapter.pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, before any items have arrived.
        adapter.resumePlayback();
    }
}
