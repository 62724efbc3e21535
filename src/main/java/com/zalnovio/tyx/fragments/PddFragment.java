/*
 * Shows a two-column grid of goods for one category, fetched page by page with a signed search
 * request and filtered on the device before display. The fragment arguments give the category id
 * and name. lazyLoad and the sort tabs both call autoRefresh, whose onRefresh resets pageIndex to
 * 1 and calls loadGoodsPage; onLoadMore advances pageIndex first. pageIndex, hasMore, sortType and
 * goodsList are shared by these callbacks, and each response fills goodsList in place and then
 * notifies the adapter. Tapping an item requests a detail link and opens it in WebViewActivity.
 */
package com.zalnovio.tyx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalnovio.tyx.CaiNiaoApplication;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.activity.WebViewActivity;
import com.zalnovio.tyx.adapter.PddRecyclerAdapter;
import com.zalnovio.tyx.base.BaseLazyFragment;
import com.zalnovio.tyx.bean.PDDBean;
import com.zalnovio.tyx.bean.PddClient;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.common.ToastHelper;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.utils.DrawableCenterTextView;
import com.zalnovio.tyx.utils.ScreenUtils2;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PddFragment extends BaseLazyFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.jiage_st)
    DrawableCenterTextView jiageSt;
    @BindView(R.id.xiaoliang_st)
    DrawableCenterTextView xiaoliangSt;
    @BindView(R.id.yongjin_st)
    DrawableCenterTextView yongjinSt;

    @BindView(R.id.tuiguang_st)
    DrawableCenterTextView tuiguangSt;

    private PddRecyclerAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initViews; loadGoodsPage clears and
     * appends to it in place and then calls notifyDataSetChanged, and item clicks index into it by
     * adapter position.
     */
    List<PDDBean> goodsList = new ArrayList<>();
    private String categoryId,fragmentName,sortArg;
    private LinearLayoutManager layoutManager;

    /**
     * 1-based page number sent with each search: reset to 1 on refresh, incremented before a
     * load-more request, and stepped back by onFailure so the next load-more asks for the same
     * page again.
     */
    private int pageIndex = 1;
    /**
     * Set from whether the last goods_list was non-empty; while false, a load-more only shows a
     * toast and finishes after 1000 ms without a request.
     */
    private boolean hasMore = true;

    /**
     * Sent as sort_type on every search; the sort tabs in onViewClicked change it and then trigger
     * a refresh.
     */
    private String sortType = "0";//默认排序方式

    Gson gson = new Gson();
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    Unbinder unbinder;
    /**
     * Holds the link from the most recent successful detail request.
     */
    private String shortUrl="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdd, container, false);
        // Binding has to happen before initViews and initListeners, because both use the bound
        // views.
        unbinder = ButterKnife.bind(this,view);
        initViews();
        initListeners();
        return view;
    }

    private void initViews(){
        Bundle arguments = getArguments();
        if(arguments != null){
            categoryId = arguments.getString("pid");
            fragmentName = arguments.getString("name");
            sortArg = arguments.getString("sort");
        }

        tuiguangSt.setVisibility(View.GONE);
        yongjinSt.setText("奖");

        // The array order fixes the indices highlightTab takes: 0 is jiageSt, 1 is xiaoliangSt and
        // 2 is yongjinSt.
        tabViews = new TextView[] {jiageSt, xiaoliangSt, yongjinSt};
        adapter = new PddRecyclerAdapter(getActivity(), R.layout.pdd_item2, goodsList);
        // The field is typed LinearLayoutManager, so getScrollOffset casts it back to
        // GridLayoutManager to read the span count of 2.
        layoutManager = new GridLayoutManager(getActivity(),2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //页面滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int screenWidth = ScreenUtils2.getScreenWidth(getActivity());
                // The back-to-top icon appears once the estimated offset reaches half the screen
                // width; on a 1080-pixel-wide screen it shows from 540 onward and hides below
                // that.
                if (getScrollOffset() >= screenWidth / 2) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initListeners(){
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 加载更多
                if (hasMore) {
                    // The page is incremented before the request so the response handlers can tell
                    // a load-more (pageIndex above 1) from a refresh.
                    pageIndex++;
                    loadGoodsPage(fragmentName);
                } else {
                    showToast("没有更多数据了");
                    refreshLayout.finishLoadMore(1000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 刷新
                pageIndex = 1;
                hasMore = true;
                loadGoodsPage(fragmentName);
            }
        });

        //item点击监听
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes goodsList directly, because that list is the one the
                // adapter renders.
                requestGoodsDetail(goodsList.get(position).getGoods_id());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void requestGoodsDetail(String goods_id) {
        RequestParams params = new RequestParams();
        params.put("goods_id",goods_id);
        HttpClient.get("https://shop.example/app.php?c=Pdd&a=getGoodsDetail", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The response can arrive after the hosting activity has gone; in that case
                // nothing is opened or shown.
                if(getActivity() == null || getActivity().isDestroyed()){
                    return;
                }
                try {
                    // Only code 0 counts as success; any other code shows the response's msg. JSON
                    // parse errors are only printed.
                    if(new JSONObject(responseString).getInt("code")==0){
                        JSONArray jsonArray = new JSONObject(responseString).getJSONObject("data").getJSONArray("url_list");
                        // Only the first entry of url_list is used, and its mobile_short_url
                        // becomes the page opened in WebViewActivity.
                        shortUrl = jsonArray.getJSONObject(0).getString("mobile_short_url");
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title","优惠券领取");
                        intent.putExtra("url",shortUrl);
                        startActivity(intent);
                    }else{
                        ToastHelper.show(context,new JSONObject(responseString).getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Estimates the scroll distance as if every grid row had the first visible item's height. Example:
     * position 10 (row 5 of two columns), height 300, top -50 gives 5*300 + 50 = 1550. Returns 0 when
     * no item view is laid out.
     */
    public long getScrollOffset() {
        int position = layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView == null) {
            return 0;
        }
        return position / ((GridLayoutManager) layoutManager).getSpanCount() * itemView.getHeight() - itemView.getTop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null; callbacks that arrive later find
        // refreshLayout null, which is why onFinish checks it.
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        // Triggers onRefresh, so the first visible load goes through the same page-1 path as a
        // pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    private void loadGoodsPage(String categoryName) {
        // The time in seconds is read once, so the sent parameters and the signed map carry the
        // identical value.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        RequestParams params = new RequestParams();
        params.put("page", "" + pageIndex);
        params.put("sort_type", sortType);
        params.put("page_size", "30");
        params.put("data_type", PddClient.data_type);
        params.put("client_id", PddClient.client_id);
        params.put("timestamp", timestamp);
        params.put("type", "pdd.ddk.goods.search");
        // Category "0" is sent as opt_id and any other id as cat_id; the map below repeats the
        // same choice so the signature covers the key actually sent.
        if (categoryId.equals("0")) {
            params.put("opt_id", categoryId);
        }else {
            params.put("cat_id", categoryId);
        }

        // The map mirrors every request parameter except sign itself, and getSign is computed over
        // it; a parameter added to params alone would not be covered by the signature.
        Map<String,String> map = new HashMap<>();
        map.put("page", "" + pageIndex);
        if (categoryId.equals("0")) {
            map.put("opt_id", categoryId);
        }else {
            map.put("cat_id", categoryId);
        }
        map.put("sort_type", sortType);
        map.put("page_size", "30");
        map.put("data_type", PddClient.data_type);
        map.put("type", "pdd.ddk.goods.search");
        map.put("client_id", PddClient.client_id);
        map.put("timestamp", timestamp);
        params.put("sign", PddClient.getSign(map));
        HttpClient.request(PddClient.serverUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the loading indicator and
                // whichever refresh or load-more animation is running stop here either way.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                hideLoading();
                if (refreshLayout != null) {
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("fwefew",responseString);
                // A response containing error_response returns early and leaves goodsList and
                // hasMore unchanged.
                if (responseString.contains("error_response")) {
                    return;
                }
                // Page 1 replaces the list and later pages append to it.
                if (pageIndex == 1) {
                    goodsList.clear();
                }

                try {
                    JSONObject json = new JSONObject(responseString);
                    JSONArray goodsArray = json.getJSONObject("goods_search_response").getJSONArray("goods_list");
                    // An empty page marks the end; any non-empty page, even one whose items are
                    // all filtered out, keeps load-more enabled.
                    hasMore = goodsArray.length() > 0;
                    for (int i =0; i < goodsArray.length(); i++) {
                        JSONObject object = goodsArray.getJSONObject(i);

                        //佣金
                        try {
                            double commission_rate = Double.valueOf(object.getString("promotion_rate"));
                            if (commission_rate < Double.valueOf(CaiNiaoApplication.getInstance().pdd_commission_rate)){
                                continue;
                            }
                        } catch (Exception e) {
                        }

                        //优惠券额度
                        try {
                            double coupon_price = Double.valueOf(object.getString("coupon_discount"));
                            if (coupon_price < Double.valueOf(CaiNiaoApplication.getInstance().pdd_coupon_amount)){
                                continue;
                            }
                        } catch (Exception e) {
                        }

                        //销量
                        if(object.getString("sales_tip").contains("万+")){
                            try {
                                double sold = Double.valueOf(object.getString("sales_tip").replace("万+",""));
                                if(sold*10000 < Double.valueOf(CaiNiaoApplication.getInstance().pdd_volume)){
                                    continue;
                                }
                            } catch (Exception e) {
                            }
                        }else if(object.getString("sales_tip").contains("万")){
                            try {
                                double sold = Double.valueOf(object.getString("sales_tip").replace("万",""));
                                if(sold*10000 < Double.valueOf(CaiNiaoApplication.getInstance().pdd_volume)){
                                    continue;
                                }
                            } catch (Exception e) {
                            }
                        }else{
                            // A tip without 万 is parsed as a plain number and compared as is.
                            try {
                                double sold = Double.valueOf(object.getString("sales_tip"));
                                if(sold < Double.valueOf(CaiNiaoApplication.getInstance().pdd_volume)){
                                    continue;
                                }
                            } catch (Exception e) {
                            }
                        }

                        // Example: min_group_price 2000, coupon_discount 500 and promotion_rate
                        // 150 give (2000 - 500) * 0.15 = 225; the rate divided by 1000 is rounded
                        // to two decimals first.
                        double newPrice = (
                                Double.valueOf(object.getString("min_group_price")) -
                                        Double.valueOf(object.getString("coupon_discount")))
                                * Double.valueOf(priceFormat.format(Double.valueOf(object.getString("promotion_rate")) / 1000));

                        // Applies the stored percentage "rate": with rate 50, 225 * 50 / 100 gives
                        // "112.50". With no stored rate it defaults to 0, giving "0.00".
                        object.put("commission",priceFormat.format((newPrice * SpUtils.getInt(context,"rate",0)) / 100));
                        // The object is converted through its JSON text, so the added commission
                        // field is carried into the PDDBean along with the server's fields.
                        goodsList.add(gson.fromJson(object.toString(),PDDBean.class));
                    }

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // On a parse error, items added before the error stay in the list and are
                    // still shown.
                    adapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The guard keeps page 1 from dropping to 0 when a refresh fails.
                if (pageIndex > 1) {
                    pageIndex--;    // 这一页没取到，下次加载更多重取这一页
                }
            }
        });
    }

    @OnClick({R.id.jiage_st, R.id.xiaoliang_st, R.id.yongjin_st, R.id.right_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_icon:
                // Posting runs the scroll on a later pass of the UI thread's message queue instead
                // of from within the click handler.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });
                // Returns so the icon click does not trigger a refresh or a tab highlight.
                return;
            case R.id.jiage_st:
                // The first tap coming from any other sort sets "3"; further taps switch between
                // "4" and "3", with the label updated to match.
                if (!"3".equals(sortType)) {
                    sortType = "3";
                    jiageSt.setText("价格(升)");
                } else {
                    sortType = "4";
                    jiageSt.setText("价格(降)");
                }
                refreshLayout.autoRefresh();
                highlightTab(0);
                break;
            case R.id.xiaoliang_st:
                // The first tap coming from any other sort sets "6"; further taps switch between
                // "5" and "6".
                if (!"6".equals(sortType)) {
                    sortType = "6";
                    xiaoliangSt.setText("销量(降)");
                } else {
                    sortType = "5";
                    xiaoliangSt.setText("销量(升)");
                }
                refreshLayout.autoRefresh();
                highlightTab(1);
                break;
            case R.id.yongjin_st:
                // This tab has a single sort value and does not toggle.
                sortType = "14";
                refreshLayout.autoRefresh();
                highlightTab(2);
                break;
        }
    }

    private TextView[] tabViews;

    private void highlightTab(int viewIndex) {
        //高亮某个排序的文字
        for (TextView view : tabViews) {
            // Every tab is reset to black first, so exactly one tab ends up red.
            view.setTextColor(getResources().getColor(R.color.black));
        }
        tabViews[viewIndex].setTextColor(getResources().getColor(R.color.red1));
    }

}
