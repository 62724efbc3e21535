/*
 * Shows a paged list of coupon goods for one subcategory under a category grid, and sends a tapped
 * item through a coupon-link lookup and account-binding check before opening it with AlibcTrade.
 * lazyLoad fetches the subcategories, then resets paging and calls searchGoods; pull-to-refresh,
 * load-more, grid taps and sort-tab taps all reuse searchGoods, with minId and tbP as the server's
 * paging cursor. A tap on a goods row runs requestGoodsDetail, then checkTaobaoBinding, then, if
 * needed, the Alibc login and bindTaobaoAccount. Each success path ends with a message to handler,
 * whose handleMessage reports statistics and opens promotionDetails' coupon URL.
 */
package com.zalnovio.tyx.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.adapter.ShopRecyclerAdapterHd;
import com.zalnovio.tyx.adapter.ServiceCategoryAdapter;
import com.zalnovio.tyx.base.BaseLazyFragment;
import com.zalnovio.tyx.bean.HaoDanBean;
import com.zalnovio.tyx.bean.PromotionDetailsBean;
import com.zalnovio.tyx.bean.Response;
import com.zalnovio.tyx.bean.SubListByParentBean;
import com.zalnovio.tyx.bean.SubListByParentChildBean;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;
import com.zalnovio.tyx.utils.DrawableCenterTextView;
import com.zalnovio.tyx.utils.ScreenUtils2;
import com.zalnovio.tyx.widget.NoScrollGridView;
import com.zalnovio.tyx.widget.indicator.buildins.DensityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import cz.msebera.android.httpclient.Header;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment state is shared by the HTTP callbacks and the UI listeners. minId, tbP, hasMore and
 * refreshType must be reset together before a fresh search, or new results are appended to the old
 * list.
 */
public class ShopFragment extends BaseLazyFragment {

    Unbinder unbinder;




    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;      // 下拉刷新相关
    @BindView(R.id.right_icon)
    ImageView rightIcon;   // backtotop

    /**
     * Shared Alibc login instance from onCreateView; its session user id is read after a
     * successful login to build the value sent to bindTaobaoAccount.
     */
    private AlibcLogin alibcLogin;  // 淘宝登录
    /**
     * Built in code rather than bound from the layout, because it is added as the recycler's
     * header view and so sits at adapter position 0.
     */
    private NoScrollGridView categoryGrid;   // 父类服务分类用的网格控件
    private ServiceCategoryAdapter categoryAdapter;

    private LinearLayoutManager layoutManager;
    private HeaderAndFooterWrapper headerWrapper;
    private ShopRecyclerAdapterHd goodsAdapter;

    /**
     * Backing list for categoryAdapter; fetchSubCategories clears and refills it, and grid taps
     * index into it by position.
     */
    List<SubListByParentChildBean> categories = new ArrayList<>();  // 子分类
    /**
     * Backing list for goodsAdapter; row positions in the recycler are one higher than indexes
     * here because of the header grid.
     */
    List<HaoDanBean> goodsList = new ArrayList<>();  // 店铺商品列表

    private String parentPid;  // 父分类pid，用来查询子分类
    /**
     * Filled from the "name" argument and replaced by grid taps; searchGoods refuses to run while
     * it is empty.
     */
    private String keyword;  // 当前选中的子分类名

    /**
     * Incremented on load-more and reset to 1 after categories load, but the request itself pages
     * with minId and tbP.
     */
    private int page = 1;
    /**
     * Chooses whether searchGoods' early return ends a refresh or a load-more animation.
     */
    private int refreshType = 0;  // 刷新类型  0为上拉加载更多，1为下拉刷新
    /**
     * Sent as the "sort" parameter when non-empty; the tab handlers cycle it through pairs such as
     * "1"/"2" for price and "4"/"7" for sales.
     */
    private String sort = "0";
    /**
     * Set false when a page comes back with no items; onLoadMore then stops requesting until a
     * refresh sets it true again.
     */
    private boolean hasMore = true;
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    private Gson gson = new Gson();
    /**
     * Server cursor: "1" marks a first page, and searchGoods clears goodsList when the response
     * arrives while it is still "1"; later pages carry the min_id the server returned.
     */
    private String minId = "1";  // 第一次刷新时用的min_id
    /**
     * Second paging cursor, sent as tb_p and replaced by each successful response; refresh resets
     * it to "1".
     */
    private String tbP = "1";
    /**
     * Written by requestGoodsDetail before the binding check, and read by handleMessage and
     * reportStatistics when the link is opened.
     */
    private PromotionDetailsBean promotionDetails;   // 商品的详情对象


    @BindView(R.id.jiage_st)
    DrawableCenterTextView jiageSt;
    @BindView(R.id.xiaoliang_st)
    DrawableCenterTextView xiaoliangSt;
    @BindView(R.id.yongjin_st)
    DrawableCenterTextView yongjinSt;
    @BindView(R.id.tuiguang_st)
    DrawableCenterTextView tuiguangSt;

    /**
     * Sort tabs in the 1-based order highlightTab expects: price, sales, commission, promotion.
     */
    private TextView[] tabViews;
    /**
     * Last grid label coloured red by a tap, kept so the next tap can turn it back to black.
     */
    private TextView selectedCategoryView;



    /**
     * 用于打开领券链接的handler
     */
    private Handler handler = new Handler() {
        // Every message value leads here; msg.what is ignored, so sendEmptyMessage(1) from the
        // binding check and from bindTaobaoAccount both open the link held in promotionDetails.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {    // 已离开页面，不再打开领券链接
                return;
            }
            if (promotionDetails == null) {
                ToastUtils.showShortToast(context, "获取领券链接失败");
                return;
            }
            // Statistics are reported before the trade page opens, on every successful path, with
            // the num_iid and commission of the current promotionDetails.
            reportStatistics();

            String url = promotionDetails.getCoupon_click_url(); // 带淘客信息的商品链接
            HashMap<String, String> exParams = new HashMap<String, String>();
            // Native open type with taoke params; exParams is empty and both trade callbacks are
            // left empty, so the result of the trade page is not observed.
            AlibcShowParams aliShowParams = new AlibcShowParams(OpenType.Native);
            AlibcTaokeParams aliTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
            AlibcTrade.openByUrl(getActivity(), "", url, null, new WebViewClient(), new WebChromeClient(), aliShowParams, aliTaokeParams, exParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                }

                @Override
                public void onFailure(int errCode, String errMsg) {

                }
            });

        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // ButterKnife must bind before initViews, because initViews reads the bound tab views and
        // recycler.
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        unbinder = ButterKnife.bind(this, view);
        alibcLogin = AlibcLogin.getInstance();

        // initViews must run before initListeners, which attaches listeners to categoryGrid and
        // goodsAdapter created there.
        initViews();

        initListeners();


        return view;
    }

    private void initViews() {
        // Arguments are optional; without them parentPid stays null and loadCategories stops with
        // a toast.
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentPid = bundle.getString("pid");
            keyword = bundle.getString("name");
            // sort may come back null if the argument is absent; searchGoods then omits the sort
            // parameter, and the tab handlers fall into their default branch.
            sort = bundle.getString("sort");
        }
        categoryGrid = new NoScrollGridView(getActivity());
        categoryGrid.setNumColumns(4);
        categoryGrid.setGravity(Gravity.CENTER);


        tuiguangSt.setVisibility(View.GONE);  // 隐藏推广量筛选按钮
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Vertical margins of 10dp are converted to pixels for the grid header.
        params.setMargins(0, DensityUtils.dip2px(getActivity(), 10.0), 0, DensityUtils.dip2px(getActivity(), 10.0));
        params.width = RecyclerView.LayoutParams.MATCH_PARENT;
        params.height = RecyclerView.LayoutParams.WRAP_CONTENT;

        categoryGrid.setLayoutParams(params);
        yongjinSt.setText("佣金比例");

        // 切换不同标签时都要把其他标签文字改回黑色，方便区分当前选中标签
        tabViews = new TextView[]{jiageSt,xiaoliangSt, yongjinSt,tuiguangSt};

        categoryAdapter = new ServiceCategoryAdapter(getActivity(), R.layout.service_home_grid_item, categories);
        categoryGrid.setAdapter(categoryAdapter);

        // The adapter keeps a reference to goodsList, so later list changes only need a notify
        // call to show.
        goodsAdapter = new ShopRecyclerAdapterHd(getActivity(), R.layout.today_highlights_child_item, goodsList);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The wrapper inserts categoryGrid as position 0 and shifts every goods row down by one.
        headerWrapper = new HeaderAndFooterWrapper(goodsAdapter);
        headerWrapper.addHeaderView(categoryGrid);
        recyclerView.setAdapter(headerWrapper);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Re-evaluated on every scroll event: with a screen height of 1920 px the
                // back-to-top icon appears once getScrollDistance reaches 960.
                int totalHeight = ScreenUtils2.getScreenHeight(getActivity());

                // 滑过半屏后显示回到顶部按钮
                if (getScrollDistance() >= totalHeight / 2) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
                Log.d("TAG", "高度为:" + getScrollDistance());

            }
        });
    }

    /**
     * 初始化事件监听器
     */
    private void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Marks the pending search as a load-more so an early return in searchGoods ends
                // the right animation.
                refreshType = 0;
                if (hasMore) {
                    // The request is still paged by minId and tbP from the previous response; page
                    // is only counted here.
                    page++;
                    searchGoods(keyword);
                } else {
                    showToast("没有更多数据了");
                    // Load-more animation ends after a 2000 ms delay when there is nothing left to
                    // fetch.
                    refreshlayout.finishLoadMore(2000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh restarts both cursors at "1", so the response handler clears goodsList
                // before adding the new first page.
                refreshType = 1;
                hasMore = true;
                minId = "1";
                tbP = "1";
                searchGoods(keyword);
            }
        });

        // 分类点击监听器
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes categories directly, since the grid's adapter is built on that
                // list.
                SubListByParentChildBean child = categories.get(position);
                // Tapping the subcategory already shown does nothing, avoiding a repeat search.
                if (child.getName().equals(keyword)) {
                    return;
                }
                keyword = child.getName();
                // The adapter may hold its own highlighted view, such as an initial selection; it
                // is reset to black so only one label stays red.
                if (categoryAdapter.getSelectedView() != null) {
                    categoryAdapter.getSelectedView().setTextColor(getResources().getColor(R.color.black));
                    categoryAdapter.setSelectedView(null);
                }
                if (selectedCategoryView != null) {
                    selectedCategoryView.setTextColor(getResources().getColor(R.color.black));
                }
                ((TextView)view.findViewById(R.id.service_name)).setTextColor(getResources().getColor(R.color.red1));
                selectedCategoryView =  view.findViewById(R.id.service_name);
                // autoRefresh goes through onRefresh, which resets the cursors and searches with
                // the new keyword.
                refreshLayout.autoRefresh();
            }
        });

        // 商品列表点击监听器
        goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Subtracts one for the header grid: the first goods row is at recycler position 1
                // and goodsList index 0.
                requestGoodsDetail(goodsList.get(position - 1).itemid);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }


    /**
     * 获取当前recyclerView滑动距离
     */
    public long getScrollDistance() {
        // Estimates the offset as rows above times the first visible row's height, minus that
        // row's top; position 3, height 200 and top -50 give 650. Rows are treated as all the same
        // height as the first visible one, header included.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        int itemHeight = firstVisiableChildView.getHeight();
        return (firstVisibleItemPosition) * itemHeight - firstVisiableChildView.getTop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the ButterKnife-bound view fields, which is why the network callbacks
        // check refreshLayout for null.
        unbinder.unbind();
    }


    @Override
    protected void lazyLoad() {
        // First data load for the fragment; the category request then starts the first goods
        // search itself.
        loadCategories();
    }



    /**
     * 请求商品解券链接
     */
    private void requestGoodsDetail(String goodsId) {
        // Looks up the coupon details for one item by its num_iid; on success the result is kept
        // in promotionDetails and the binding check begins.
        RequestParams params = new RequestParams();
        params.put("num_iid", goodsId);
        HttpClient.request("http://api.shop.example/app.php?c=Tbk&a=getGoodsMsg", params, new JsonCallback<PromotionDetailsBean>(new TypeToken<com.zalnovio.tyx.bean.Response<PromotionDetailsBean>>() {
        }) {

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
            public void onSuccess(int statusCode, com.zalnovio.tyx.bean.Response<PromotionDetailsBean> info) {
                // The response can arrive after the activity has gone; stopping here keeps
                // promotionDetails and the binding check from starting without an activity.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                if (info.isSuccess()) {
                    promotionDetails = info.getData();
                    // Index 1 is what the binding check will send to handler when the account is
                    // already bound.
                    checkTaobaoBinding(1);

                } else {
                    showToast(info.getMsg());
                }
            }
        });
    }


    /**
     * 绑定淘宝账户
     */
    private void bindTaobaoAccount(String tbUid) {
        // Posts the token stored under "token" together with the derived user id; the callback
        // runs off the handler's thread, so every outcome is posted back through handler.
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("token", SpUtils.getString(context, "token", ""))
                .add("tb_uid", tbUid)
                .build();
        Request request = new Request.Builder()
                .url("https://api.shop.example/app.php?c=User&a=bindingTaobao")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(() -> Toast.makeText(context, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String responseText = response.body().string();
                try {
                    JSONObject result = new JSONObject(responseText);

                    // This endpoint reports success with code "0", unlike the search endpoint,
                    // which uses "1".
                    if ("0".equals(result.getString("code"))) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Binding succeeded, so the same open-link message as the
                                // already-bound path is sent, and the link opens right after
                                // login.
                                handler.sendEmptyMessage(1);
                            }
                        });
                    } else {
                        // 回调在子线程，Toast需切回主线程
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "绑定淘宝账号失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(() -> Toast.makeText(context, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
                }
            }
        });
    }

    /**
     * 查看淘宝账号是否绑定
     */
    private void checkTaobaoBinding(final int index) {
        // Asks whether the stored token's account is bound; a bound account sends index straight
        // to handler, an unbound one starts the Alibc login, and any failure shows a toast.
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("token", SpUtils.getString(context, "token", ""))
                .build();
        Request request = new Request.Builder()
                .url("https://api.shop.example/app.php?c=User&a=whetherBindingTaobao")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(() -> ToastUtils.showShortToast(context, "获取领券链接失败"));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String responseText = response.body().string();
                try {
                    JSONObject result = new JSONObject(responseText);
                    // The code value is read but not compared; a response missing it, or missing a
                    // "data" object, throws JSONException and ends in the failure toast.
                    result.getString("code");

                    JSONObject innerObject = result.getJSONObject("data");
                    String isBinding = innerObject.optString("is_binding");
                    // Only the exact value "N" starts the login; any other value, including a
                    // missing one, which optString returns as an empty string, counts as bound.
                    if ("N".equals(isBinding)) {
                        // 当前账号未绑定淘宝
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // showLogin is called through handler.post because this response
                                // callback runs off the handler's thread.
                                alibcLogin.showLogin(new AlibcLoginCallback() {
                                    @Override
                                    public void onSuccess(int loginResult, String openId, String userNick) {
                                        // A session with no user id ends the flow silently, with
                                        // no toast and no link.
                                        String id = alibcLogin.getSession().userid;
                                        if (id == null) {
                                            return;
                                        }
                                        int len = id.length();

                                        // Ids of six characters or fewer are skipped, so nothing
                                        // is bound and no link opens.
                                        if (len > 6) {
                                            // Takes the last six characters and splits them one
                                            // per character, assuming split("") yields six
                                            // single-character elements.
                                            String[] strs = id.substring(len-6, len).split("");
                                            // 重组串
                                            String resultStr = strs[0] + strs[1] + strs[4] + strs[5] + strs[2] + strs[3];
                                            // The six characters are reordered as 0,1,4,5,2,3:
                                            // "567890" becomes "569078", and that string is sent
                                            // as tb_uid.
                                            bindTaobaoAccount(resultStr);
                                        }


                                    }
                                    @Override
                                    public void onFailure(int i, String s) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, "取消绑定", Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    }

                                });
                            }
                        });
                    } else {
                        // Sent straight from the network thread; Handler queues it, so
                        // handleMessage still runs on the handler's looper.
                        handler.sendEmptyMessage(index);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(() -> ToastUtils.showShortToast(context, "获取领券链接失败"));
                }
            }
        });
    }




    /**
     * 提交优惠券属性
     *
     */
    private void reportStatistics() {
        RequestParams params = new RequestParams();
        // Reads promotionDetails, so it must only run after requestGoodsDetail has set it;
        // handleMessage checks that first.
        params.put("num_iid", promotionDetails.getNum_iid());
        params.put("type", "1");
        // have_yj is "2" only when commission is empty or the text "null"; any other value,
        // including a null reference, gives "1".
        params.put("have_yj", !"".equals(promotionDetails.getCommission()) && !"null".equals(promotionDetails.getCommission()) ? "1" : "2");
        HttpClient.request("http://api.shop.example/app.php?c=User&a=statistics", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {        // 这一步不做任何处理
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }


    /**
     * 加载父分类下的子分类
     */
    private void loadCategories() {
        // Without a parent pid no request is made and the goods list stays empty.
        if (TextUtils.isEmpty(parentPid)) {
            showToast("没有获取到父类pid");
            return;
        }
        fetchSubCategories();
    }


    /**
     * 获取子分类
     */
    private void fetchSubCategories() {
        RequestParams params = new RequestParams();
        params.put("pid", parentPid);
        HttpClient.request("http://api.shop.example/app.php?c=TaobaoCat&a=getSubListByParent", params, new JsonCallback<SubListByParentBean>(new TypeToken<com.zalnovio.tyx.bean.Response<SubListByParentBean>>() {
        }) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, final com.zalnovio.tyx.bean.Response<SubListByParentBean> response) {
                if (response.isSuccess()) {
                    // On success the grid's backing list is replaced in place so categoryAdapter
                    // sees the new items.
                    List<SubListByParentChildBean> childList = response.getData().getList();
                    categories.clear();
                    categories.addAll(childList);
                } else {
                    showToast(response.getMsg());
                }
                // The grid is refreshed, and paging reset, whether or not the category request
                // reported success.
                categoryAdapter.notifyDataSetChanged();

                // Puts searchGoods in refresh mode with fresh cursors so its response replaces any
                // goods already shown.
                refreshType = 1;
                minId = "1";
                hasMore = true;
                page = 1;

                searchGoods(keyword);

            }
        });
    }



    /**
     * 搜索商品
     *
     * @param keyword 关键词
     */
    private void searchGoods(final String keyword) {
        // Checks the keyword field, not the parameter; every caller passes the field, so both hold
        // the same value.
        if (TextUtils.isEmpty(this.keyword)) {
            if (refreshLayout != null) {
                if (refreshType == 1) {
                    // The animation that was started must be ended here, or the refresh header
                    // stays open after the early return.
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
            showToast("未传查询词");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        // Fixed filters sent on every page: back "10" and is_coupon "1".
        params.put("back", "10");
        params.put("is_coupon", "1");



        // Both cursors come from the previous response, or "1" after a reset.
        params.put("min_id", minId);
        params.put("tb_p", tbP);

        if (!TextUtils.isEmpty(sort)) {

            params.put("sort", sort);


        }



        HttpClient.request("http://api.shop.example/app.php?c=Haodanku&a=supersearch", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("dsfasd", responseString);
                try {
                    JSONObject responseObj = new JSONObject(responseString);

                    // Code "1" is success for this endpoint; any other code shows msg and leaves
                    // the list and cursors as they were.
                    if ("1".equals(responseObj.getString("code"))) {
                        JSONArray goodsArray = responseObj.getJSONArray("data");
                        // Clearing depends on minId still being "1" at response time, so a reset
                        // before the request gives a fresh list; the field is overwritten just
                        // below.
                        if (minId.equals("1")) {// 下拉刷新时
                            goodsList.clear();
                        }
                        // Cursors are advanced even when the page is empty, so the next request
                        // starts from the server's latest position.
                        tbP = responseObj.getString("tb_p");
                        minId = responseObj.getString("min_id");

                        // An empty page is treated as the end of the results and stops further
                        // load-more requests until a refresh.
                        if (goodsArray.length() > 0) {
                            for (int i = 0; i < goodsArray.length(); i++) {
                                HaoDanBean bean = gson.fromJson(goodsArray.getJSONObject(i).toString(), HaoDanBean.class);
                                goodsList.add(bean);
                            }
                            // Both adapters are notified; the wrapper forwards the inner rows one
                            // position down, below the header.
                            headerWrapper.notifyDataSetChanged();
                            goodsAdapter.notifyDataSetChanged();
                        } else {
                            // hasMore stays false until onRefresh sets it true again.
                            hasMore = false;
                        }

                    } else {
                        showToast(responseObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A parse error leaves the list partly updated, but the refresh and load-more
                    // animations below are still ended.
                    e.printStackTrace();
                }
                if (refreshLayout != null) {
                    // Both animations are finished whatever started the request, since only one of
                    // them can be running.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Shows the error message; status code and body are not used.
                showToast(throwable.getMessage());
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }



    /**
     * 切换tab
     */
    private void highlightTab(int index) {
        // Every tab is set back to black first, so exactly one stays highlighted.
        for (TextView textView : tabViews) {
            textView.setTextColor(getResources().getColor(R.color.black));
        }
        // index is 1-based: highlightTab(1) colours tabViews[0], the price tab.
        tabViews[index - 1].setTextColor(getResources().getColor(R.color.red1));
    }


    /**
     * Sort taps set sort and its label, highlight the tab, reset minId and autoRefresh, which runs
     * onRefresh and a fresh first page; the back-to-top icon only scrolls.
     */
    @OnClick({R.id.jiage_st, R.id.xiaoliang_st, R.id.yongjin_st, R.id.tuiguang_st, R.id.right_icon})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.jiage_st:
                // Price cycles between "1" (labelled ascending) and "2" (descending); from any
                // other sort, including null, the first tap picks "1".
                if ("1".equals(sort)) {
                    // 当前是升序状态，改为降序
                    sort = "2";
                    jiageSt.setText("价格(降)");
                } else if ("2".equals(sort)) {   // 降序按钮
                    // 降序状态，改为升序
                    sort = "1";
                    jiageSt.setText("价格(升)");
                } else {  // 不是升降序状态
                    sort = "1";
                    jiageSt.setText("价格(升)");
                }
                highlightTab(1);
                minId = "1";
                refreshLayout.autoRefresh();
                break;
            case R.id.xiaoliang_st:  // 销量相关
                // Sales starts at "4" (labelled descending) and then toggles between "4" and "7"
                // on each tap.
                if ("4".equals(sort)) {
                    // 当前是降序状态，改为升序
                    sort = "7";
                    xiaoliangSt.setText("销量(升)");
                } else if ("7".equals(sort)) {   // 升序按钮
                    // 升序状态，改为降序
                    sort = "4";
                    xiaoliangSt.setText("销量(降)");
                } else {  // 不是升降序状态
                    sort = "4";
                    xiaoliangSt.setText("销量(降)");
                }
                highlightTab(2);
                minId = "1";
                refreshLayout.autoRefresh();
                break;
            case R.id.yongjin_st:
                // Commission starts at "5" (labelled descending) and then toggles between "5" and
                // "8"; the text set in initViews gains its direction here.
                if ("5".equals(sort)) {
                    // 当前是降序状态，改为升序
                    yongjinSt.setText("佣金比例(升)");
                    sort = "8";
                } else if ("8".equals(sort)) {   // 升序按钮
                    // 升序状态，改为降序
                    sort = "5";
                    yongjinSt.setText("佣金比例(降)");
                } else {  // 不是升降序状态
                    sort = "5";
                    yongjinSt.setText("佣金比例(降)");
                }
                highlightTab(3);
                minId = "1";
                refreshLayout.autoRefresh();
                break;
            case R.id.tuiguang_st:   // 推广量
                // Promotion has a single order, "13", and no toggle; the tab is hidden in
                // initViews.
                sort = "13";
                tuiguangSt.setText("推广量(降)");
                highlightTab(4);
                minId = "1";
                refreshLayout.autoRefresh();
                break;

            case R.id.right_icon:
                // Posting runs the scroll after any pending layout pass; it scrolls to position 0,
                // the category grid header.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });

                break;
        }
    }


}
