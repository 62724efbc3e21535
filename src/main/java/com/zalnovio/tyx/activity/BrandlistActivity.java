/*
 * Shows one brand's goods in a two-column grid. The list can only be pulled to refresh.
 * initListener wires the refresh listener and then calls autoRefresh, which fires onRefresh and so
 * loadGoods for the first load. Each successful response replaces the shared goods list that the
 * adapter reads, and every response, good or bad, ends the refresh animation.
 */
package com.zalnovio.tyx.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.adapter.BrandlistAdapter;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.bean.Response;
import com.zalnovio.tyx.bean.Vipptitem;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import cz.msebera.android.httpclient.Header;

/**
 * 品牌商品列表：extra title（品牌名）、id（品牌 id）；下拉刷新
 */
public class BrandlistActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Owned by this activity and handed to BrandlistAdapter, which reads it directly; change it
     * only followed by a notify call.
     */
    private final List<Vipptitem> goods = new ArrayList<>();
    private BrandlistAdapter adapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_brandlist);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BrandlistAdapter(R.layout.itembutton_item, goods);
        list.setAdapter(adapter);
        // A single request returns the whole brand list, so there is no load-more; onLoadMore is
        // never reached.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadGoods();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
            }
        });
        // Must come after the listener is set, since the first load happens only through
        // onRefresh.
        refreshLayout.autoRefresh();
    }

    private void loadGoods() {
        RequestParams params = new RequestParams();
        // The brand id is read from the intent again on every refresh, so each pull queries the
        // same brand.
        params.put("id", getIntent().getStringExtra("id"));
        HttpClient.request("http://shop.example/app.php?c=Brand&a=getBrandGoods", params,
                new JsonCallback<List<Vipptitem>>(new TypeToken<Response<List<Vipptitem>>>() {}) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and failure, so the spinner always
                        // stops.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(int statusCode, Response<List<Vipptitem>> response) {
                        if (response.isSuccess()) {
                            // Clearing before adding replaces the list, so repeated pulls do not
                            // stack duplicates.
                            goods.clear();
                            goods.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            // A server-side failure keeps the previous goods on screen and only
                            // shows the message.
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showToast(responseString);
                    }
                });
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
