/*
 * Shows a two-column grid of coupon goods for one category, loads them page by page from a remote
 * goods API, and opens a coupon link when an item is tapped. Pull-to-refresh, load-more and the
 * sort tabs all end in loadGoodsList. Its OkHttp callback parses a page on a background thread and
 * passes it to the handler, which is the only code that changes goodsList and finishes the refresh
 * layout. pageIndex and hasMore hold the paging state that both sides share. A tap runs
 * fetchCouponUrl and then openCouponPage, and each posts its network result back to the handler's
 * thread before the next step.
 */
package com.zalnovio.tyx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.common.ToastHelper;
import com.zalnovio.tyx.activity.WebViewActivity;
import com.zalnovio.tyx.adapter.JDAdapterList2;
import com.zalnovio.tyx.base.BaseLazyFragment;
import com.zalnovio.tyx.bean.MyGoodsResp;
import com.zalnovio.tyx.utils.DrawableCenterTextView;
import com.zalnovio.tyx.utils.HttpManager;
import com.zalnovio.tyx.utils.ScreenUtils2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JdFragment extends BaseLazyFragment {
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
    /**
     * Read from the "pid" argument and parsed as a long in loadGoodsList, where it becomes either
     * the cid1 or the cid2 filter.
     */
    private String categoryId;
    View rootView;
    private TextView[] tabViews;
    /**
     * Written on the OkHttp callback thread in openCouponPage and read by the runnable that the
     * same callback posts to the handler.
     */
    private String unionUrl;

    /**
     * Read from the "us_id" argument; loadGoodsList compares it against "4", "5" and "6" to choose
     * which category parameter to send.
     */
    private String userId;

    /**
     * The same list instance is handed to the adapter in initViews, so changing it here changes
     * what the grid shows once notifyDataSetChanged runs.
     */
    List<MyGoodsResp> goodsList = new ArrayList<>();
    private JDAdapterList2 adapter;
    private GridLayoutManager layoutManager;

    /**
     * The 1-based page number sent as pageindex: onLoadMore raises it before the request,
     * onRefresh resets it to 1, and a failed page lowers it again in the handler.
     */
    private int pageIndex = 1;
    /**
     * Cleared when a page comes back with an empty data array and set again only by onRefresh.
     */
    private boolean hasMore = true;

    Gson gson = new Gson();
    Unbinder unbinder;
    private KeplerAttachParameter attachParameter = new KeplerAttachParameter();
    OpenAppAction openAppAction;

    /**
     * Built without an explicit Looper, so it runs on the thread that constructs the fragment;
     * loadGoodsList sends it what 0 with a page, or what 1 with no object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && pageIndex > 1) {
                pageIndex--;    // 这一页没取到，下次加载更多重取这一页
            }
            // 适配器的列表只在主线程里改：换进网络线程解析好的一页
            if (msg.obj != null) {
                // A refresh replaces the list: for example a refresh with 40 goods loaded clears
                // them and adds the new page, while page 2 or later only appends.
                if (pageIndex == 1)
                    goodsList.clear();
                goodsList.addAll((List<MyGoodsResp>) msg.obj);
            }
            // This also runs for what 1, so a failed request still stops the load-more and refresh
            // animations.
            adapter.notifyDataSetChanged();
            // The bound views are set to null by unbind in onDestroyView, and a reply can arrive
            // after that.
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pdd, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Passed as the status callback when openCouponPage opens a link through KeplerApiManager.
        openAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int status, String msg) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        switch (status) {
                            case 3:
                            case 4:
                            case 2:
                            case 0:
                                break;
                        }
                    }
                });
            }
        };
        initViews();
        initListeners();
        return rootView;
    }

    private String sortName = "";
    private String sortOrder = "desc";

    private void initViews() {
        // Requires arguments carrying "pid" and "us_id"; a missing bundle throws here, and a
        // missing or non-numeric "pid" fails later in loadGoodsList.
        categoryId = getArguments().getString("pid");
        userId = getArguments().getString("us_id");
        // gsonBuilder is a field with an initializer, so it already exists here even though it is
        // declared further down.
        gsonBuilder.serializeNulls();
        yongjinSt.setText("返");
        yongjinSt.setVisibility(View.GONE);
        tuiguangSt.setVisibility(View.GONE);
        // The array order gives the indexes used by highlightTab: 0 for price, 1 for sales, 2 for
        // the hidden commission tab.
        tabViews = new TextView[]{jiageSt, xiaoliangSt, yongjinSt};
        adapter = new JDAdapterList2(R.layout.item_jd, goodsList);
        // getScrollOffset divides item positions by this span count of 2 to turn a position into a
        // row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int screenHeight = ScreenUtils2.getScreenHeight(getActivity());
                // The back-to-top icon appears once the estimated offset reaches half the screen
                // height, for example 960 px on a 1920 px tall screen.
                if (getScrollOffset() >= screenHeight / 2) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initListeners() {
        // Load-more (onLoadMore) advances the page only while hasMore is set. Refresh (onRefresh) resets to page 1
        // and sets hasMore again.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (hasMore) {
                    pageIndex++;
                    loadGoodsList();
                } else {
                    showToast("没有更多数据了");
                    refreshLayout.finishLoadMore(1000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                hasMore = true;
                loadGoodsList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes goodsList directly because the adapter was built on that
                // same list.
                fetchCouponUrl(goodsList.get(position).getSkuId());
            }
        });
    }

    private void fetchCouponUrl(final long goodsId) {
        RequestParams params = new RequestParams();
        params.put("apikey", "YOUR_API_KEY");
        params.put("goods_id", goodsId);
        // RequestParams.toString renders the parameters as a query string, which is appended after
        // the "?".
        HttpManager.getInstance().get("https://api-gw.haojingke.com/index.php/v1/api/jd/goodsdetail?" + params.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("dsfasdf", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp background thread, so the result is posted to the
                // handler before any view work.
                String json = response.body().string();
                Log.d("dsfasdf", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A reply without data.couponurl throws JSONException, which is caught below,
                    // so nothing opens and only a stack trace is printed.
                    final String couponUrl = jsonObject.getJSONObject("data").getString("couponurl");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            openCouponPage(goodsId, couponUrl);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openCouponPage(long goodsId, String couponUrl) {
        Log.d("gfewftwefsd", "https://api-gw.haojingke.com/index.php/v1/api/jd/getunionurl?apikey=YOUR_API_KEY&type=1&goods_id=" + goodsId + "&positionid=" + SpUtils.getString(context, "uid", "") + "&couponurl=" + URLEncoder.encode(couponUrl));
        // couponUrl is itself a URL, so it is encoded to keep its own "?", "&" and "=" inside this
        // single parameter; positionid comes from the stored "uid", or "" when none is saved.
        HttpManager.getInstance().get("https://api-gw.haojingke.com/index.php/v1/api/jd/getunionurl?apikey=YOUR_API_KEY&type=1&goods_id=" + goodsId + "&positionid=" + SpUtils.getString(context, "uid", "") + "&couponurl=" + URLEncoder.encode(couponUrl), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("dsfasdf", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.d("dsfasdf", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Expects data to be a plain string holding the link; it is kept in the field
                    // so the posted runnable can read it.
                    unionUrl = jsonObject.getString("data");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {    // 已离开页面
                                return;
                            }
                            // A null or empty link tells the user that the item has no coupon.
                            if (unionUrl != null && !"".equals(unionUrl)) {
                                // Without the JD app installed, open the link in the in-app web view
                                if (context.getPackageManager().getLaunchIntentForPackage("com.jingdong.app.mall") == null) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("title", "领券");
                                    intent.putExtra("url", unionUrl);
                                    startActivity(intent);
                                } else {
                                    // The app-launch branch passes the shared attachParameter and
                                    // the openAppAction created in onCreateView.
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(context, unionUrl, attachParameter, openAppAction);
                                }
                            } else {
                                ToastHelper.show(context, "该商品没有优惠券");
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Estimates how far the list has scrolled, assuming every row is as tall as the first visible
     * item. Example: position 4 is row 2 of the two columns; height 300 and top -100 give
     * 2*300 - (-100) = 700. Returns 0 when no item is laid out.
     */
    public long getScrollOffset() {
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position / layoutManager.getSpanCount()) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets every bound view field to null, so any handler message that arrives later
        // depends on the refreshLayout null check.
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh fires onRefresh, so the first page loads through the same path as
        // pull-to-refresh, starting from page 1 with hasMore set.
        refreshLayout.autoRefresh();
    }

    GsonBuilder gsonBuilder = new GsonBuilder();

    private void loadGoodsList() {
        RequestParams params = new RequestParams();
        params.put("apikey", "YOUR_API_KEY");
        // Uses pageIndex as it stands when the call is made, after onLoadMore has raised it or
        // onRefresh has reset it.
        params.put("pageindex", pageIndex);
        params.put("pagesize", "50");
        // userId must be non-null, and categoryId must parse as a long, or Long.valueOf throws
        // NumberFormatException before any request is sent.
        if (userId.equals("4") || userId.equals("5") || userId.equals("6")) {
            params.put("cid2", Long.valueOf(categoryId));
        } else {
            // Any other userId, "0" included, sends the category as cid1.
            if (!userId.equals("0")) {
                params.put("cid1", Long.valueOf(categoryId));
            } else {
                params.put("cid1", Long.valueOf(categoryId));
            }
        }
        params.put("iscoupon", "1");
        // Both values come from the sort tabs; sortName stays "" until a tab is tapped, and
        // sortOrder starts as "desc".
        params.put("sort", sortOrder);
        params.put("sortname", sortName);
        params.put("minprice", "30");
        params.put("isunion", "1");
        HttpManager.getInstance().get("https://api-gw.haojingke.com/index.php/v1/api/jd/goodslist?" + params.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("dsfasdf", e.toString());
                // A network failure sends what 1, so the handler steps pageIndex back and stops
                // the animations.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.d("dsfasdf", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    List<MyGoodsResp> page = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data");
                    // An empty page still goes to the handler as what 0; on page 1 that clears the
                    // grid, and later load-more attempts show the no-more toast instead of sending
                    // a request.
                    if (jsonArray.length() == 0) {
                        hasMore = false;    // 空页：后面没有了
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MyGoodsResp goodsResp = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), MyGoodsResp.class);
                        try {
                            // Skip goods whose coupon exceeds the price
                            if (goodsResp.priceInfo.getPrice() - goodsResp.couponInfo.getCouponList()[0].getDiscount() < 0) {
                                continue;
                            } else {
                                page.add(goodsResp);
                            }
                        } catch (Exception e) {
                            // A goods item whose price or coupon data is missing, or whose coupon
                            // array is empty, throws during the check and is kept rather than
                            // dropped.
                            page.add(goodsResp);
                        }
                    }
                    // what 0 with the page: the handler puts it in the list and refreshes the adapter and the
                    // refresh layout; what 1 (a failed page) also steps pageIndex back.
                    handler.obtainMessage(0, page).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is treated like a network failure, so the page number
                    // steps back.
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @OnClick({R.id.jiage_st, R.id.right_icon, R.id.xiaoliang_st, R.id.yongjin_st})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.jiage_st:
                // Tapping price sets ascending unless price ascending is already active, in which
                // case it switches to descending. So the tab cycles asc, desc, asc, and it starts
                // at asc after any other sort.
                if ("1".equals(sortName) && "asc".equals(sortOrder)) {
                    sortOrder = "desc";
                    jiageSt.setText("价格(降)");
                } else {
                    sortName = "1";
                    sortOrder = "asc";
                    jiageSt.setText("价格(升)");
                }
                // autoRefresh goes through onRefresh, so a new sort always reloads from page 1 and
                // replaces the list.
                refreshLayout.autoRefresh();
                highlightTab(0);
                break;
            case R.id.xiaoliang_st:
                if ("4".equals(sortName) && "asc".equals(sortOrder)) {
                    sortOrder = "desc";
                    xiaoliangSt.setText("销量(降)");
                } else {
                    sortName = "4";
                    sortOrder = "asc";
                    xiaoliangSt.setText("销量(升)");
                }
                refreshLayout.autoRefresh();
                highlightTab(1);
                break;
            case R.id.yongjin_st:
                // Commission always sorts descending; repeated taps do not toggle it.
                sortOrder = "desc";
                sortName = "commission";
                refreshLayout.autoRefresh();
                highlightTab(2);
                break;

            case R.id.right_icon:
                // Posting lets the scroll start after the current click handling finishes.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });
                break;
        }
    }

    private void highlightTab(int index) {
        // Every tab is reset to black before the chosen one turns red, so only one tab is
        // highlighted at a time.
        for (TextView tabView : tabViews) {
            tabView.setTextColor(getResources().getColor(R.color.black));
        }
        tabViews[index].setTextColor(getResources().getColor(R.color.red1));
    }
}
