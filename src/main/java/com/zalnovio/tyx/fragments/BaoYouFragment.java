/*
 * Shows a two-column grid of goods fetched batch by batch from a remote list endpoint, with sort
 * tabs, pull-to-refresh, load-more and a back-to-top icon. loadGoods builds each request from the
 * fragment arguments, the current sort and the min_id cursor, appends the filtered results to
 * goodsList and tells the adapter to redraw. Tapping an item starts a chain of asynchronous calls.
 * loadPromotionDetails fetches details into promotionDetails, then checkTaobaoBinding checks
 * whether the account is linked, showing an AlibcLogin login and calling bindTaobao when it is
 * not. The shared handler ends the chain by reporting statistics and opening the coupon link
 * through AlibcTrade. OkHttp callbacks arrive on background threads, so their UI work goes through
 * runOnUiThread or the handler, and the view fields are null after onDestroyView.
 */
package com.zalnovio.tyx.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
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
import com.zalnovio.tyx.common.AccountPrefs;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.adapter.NineAdapterListNew;
import com.zalnovio.tyx.base.BaseLazyFragment;
import com.zalnovio.tyx.bean.HaoDanBean;
import com.zalnovio.tyx.bean.PromotionDetailsBean;
import com.zalnovio.tyx.bean.Response;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;
import com.zalnovio.tyx.utils.DrawableCenterTextView;
import com.zalnovio.tyx.utils.ScreenUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoYouFragment extends BaseLazyFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    @BindView(R.id.jiage_st)
    DrawableCenterTextView jiageSt;
    @BindView(R.id.xiaoliang_st)
    DrawableCenterTextView xiaoliangSt;
    @BindView(R.id.yongjin_st)
    DrawableCenterTextView yongjinSt;
    @BindView(R.id.tuiguang_st)
    DrawableCenterTextView tuiguangSt;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    //价格,销量,佣金,推广
    private TextView[] priceTabs;
    private NineAdapterListNew adapter;
    private GridLayoutManager layoutManager;
    private String categoryId;
    /**
     * Cleared when a successful response carries an empty data array; onLoadMore then only shows a
     * toast instead of requesting, and onRefresh and lazyLoad set it back to true.
     */
    private boolean hasMore = true;
    private AccountPrefs userCache;
    private String groupId;
    private int page = 1;
    private int scrollPosition = 0;
    //排序方式
    private String sortType = "0";

    /**
     * The same list is passed to the adapter; loadGoods clears or appends to it and then calls
     * notifyDataSetChanged, and item clicks look up the tapped position in it.
     */
    List<HaoDanBean> goodsList = new ArrayList<>();
    //淘宝客相关变量 验证淘宝账号登录
    private AlibcLogin alibcLogin;
    /**
     * Set by a successful loadPromotionDetails just before checkTaobaoBinding runs, and read later
     * by handleMessage and reportStatistics; each item tap that loads successfully overwrites it,
     * so the link opened is for the latest details.
     */
    private PromotionDetailsBean promotionDetails;
    private String type;
    /**
     * The paging cursor sent as min_id. The value "1" means start over, which makes the next
     * successful response clear goodsList; every successful response replaces it with the min_id
     * the server returns.
     */
    private String minId = "1";

    /**
     * Binding must happen before initViews, which reads the bound views, and initListeners relies
     * on the adapter that initViews creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nine, container, false);
        unbinder = ButterKnife.bind(this, view);
        alibcLogin = AlibcLogin.getInstance();
        initViews();
        initListeners();
        return view;
    }

    /**
     * Reads group_id from AccountPrefs and the pid and type arguments; with no arguments,
     * categoryId and type stay null.
     */
    private void initViews() {
        yongjinSt.setText("佣金比例");
        priceTabs = new TextView[]{jiageSt, xiaoliangSt, yongjinSt, tuiguangSt};
        //获取用户组id
        userCache = AccountPrefs.get(getContext());
        groupId = userCache.getString("group_id");
        tuiguangSt.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("pid");
            type = bundle.getString("type");
        }
        //创建适配器
        adapter = new NineAdapterListNew(getActivity(), R.layout.item_phb, goodsList);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Shows the back-to-top icon once the estimated scroll distance reaches half the screen
        // height, for example 960 px on a screen 1920 px tall, and hides it again below that
        // point.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int screenHeight = ScreenUtils2.getScreenHeight(getActivity());
                if (getScrollOffset() >= screenHeight / 2) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
                Log.d("TAG", "高度为:" + getScrollOffset());


            }
        });
    }

    private void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            //加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When hasMore is false no request is made, so finishLoadMore(2000) is what ends
                // the footer animation, after a delay of 2000 ms.
                scrollPosition = 0;
                if (hasMore) {
                    page++;
                    loadGoods();
                } else {
                    showToast("没有更多数据了");
                    refreshLayout.finishLoadMore(2000);
                }
            }

            //下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting minId to "1" makes the next successful response clear goodsList before
                // adding, so a refresh replaces the grid instead of appending to it.
                minId = "1";
                hasMore = true;
                loadGoods();
            }

        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only the item id is passed on; the rest of the flow works from the details that
                // are fetched.
                loadPromotionDetails(goodsList.get(position).itemid);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Estimates the pixels scrolled from the first visible item, assuming every row is as tall as
     * that item. The rows above it are firstPosition / spanCount (integer division), multiplied by
     * the item height, plus how far its top sits above the list. For example, span 2, position 5,
     * height 300 and top -120 give 2 * 300 + 120 = 720. Returns 0 when no view is laid out at that
     * position.
     */
    public long getScrollOffset() {
        long result = 0;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(firstPosition);
        if (firstView != null) {
            int itemHeight = firstView.getHeight();
            int itemTop = firstView.getTop();
            result = firstPosition / layoutManager.getSpanCount() * itemHeight - itemTop;
        }
        return result;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding nulls the view fields here, which is why later network callbacks check
        // refreshLayout for null.
        unbinder.unbind();
    }

    /**
     * Called by BaseLazyFragment to start the first load; minId keeps its current value, which is
     * "1" on a fresh fragment.
     */
    @Override
    protected void lazyLoad() {
        page = 1;
        hasMore = true;
        loadGoods();
    }

    /**
     * Requests one batch and merges it into goodsList. The type argument chooses the request: "22"
     * and "23" go to the getItemList endpoint with fixed nav and coupon_min values. Every other
     * type goes to getGoodsList with type sent unchanged, except "20", which is sent as "1". A
     * null type reaches type.equals and throws, so the arguments must supply it.
     */
    private void loadGoods() {
        RequestParams params = new RequestParams();
        if ("20".equals(type)){
            params.put("back", 100);
        }
        else {
        params.put("back", 100);
        }
        params.put("sort", sortType);
        params.put("min_id", minId);
        if ("22".equals(type)){
            params.put("nav", "3");
            params.put("cid", categoryId);
            params.put("coupon_min", "50");
        }
        else if ("23".equals(type)){
            params.put("nav", "4");
            params.put("cid", categoryId);
            params.put("coupon_min", "10");
        }
        else {
            params.put("type", type.equals("20")?"1":type);
            params.put("cid", categoryId);
        }
        HttpClient.request( ("22".equals(type)||"23".equals(type))?"http://shop.example/app.php?c=Haodanku&a=getItemList" :"http://shop.example/app.php?c=Haodanku&a=getGoodsList", params, new TextHttpResponseHandler() {
            //请求失败
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                showToast(throwable.getMessage());
            }

            //请求开始
            @Override
            public void onStart() {
                super.onStart();
            }

            //请求结束, 停止刷新和加载
            @Override
            public void onFinish() {
                super.onFinish();
                // refreshLayout is null once the view has been unbound, when a response arrives
                // after onDestroyView. Both finish calls run for every request because the same
                // method serves refresh and load-more.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            //请求成功
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                int i;
                int addedCount = 0;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Any code other than "1" only shows a toast; goodsList, minId and hasMore
                    // stay as they were.
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // This comparison runs before minId is replaced, so only a request that
                        // started from the reset cursor clears the list.
                        if (minId.equals("1")) {
                            goodsList.clear();
                        }
                        minId = jsonObject.getString("min_id");
                        // An empty batch ends paging: hasMore becomes false, and neither the
                        // refill below nor notifyDataSetChanged runs.
                        if (dataArray.length() <= 0) {
                            hasMore = false;
                        } else {
                            for (i = 0; i < dataArray.length(); i++) {
                                // Items are dropped by shoptype for two argument types: type "9"
                                // skips shoptype "C" and type "20" skips shoptype "B". Every other
                                // item is parsed with Gson into HaoDanBean and counted in
                                // addedCount.
                                if (("9".equals(type) && "C".equals(dataArray.getJSONObject(i).getString("shoptype")))||("20".equals(type) && "B".equals(dataArray.getJSONObject(i).getString("shoptype")))){

                                }
                                else {
                                    addedCount++;
                                goodsList.add(new Gson().fromJson(dataArray.getJSONObject(i).toString(), HaoDanBean.class));
                                }
                            }
                            // When this batch added four or fewer items and the list still holds
                            // four or fewer, another request is sent with the new minId. An
                            // example is a type "9" batch where only 3 items pass the filter on an
                            // empty list. This repeats until the list holds more than four items,
                            // or a batch comes back empty or with a code other than "1".
                            if (addedCount>4 || goodsList.size()>4) {
                            }
                            else {
                                loadGoods();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast("没有更多数据了");
                    }
                } catch (JSONException e) {
                    // A missing code, data or min_id field throws here, and the batch is ignored
                    // without a toast.
                    e.printStackTrace();
                }
            }
        });
    }






    //加载商品详情
    private void loadPromotionDetails(String itemId) {
        RequestParams params = new RequestParams();
        params.put("num_iid", itemId);
        HttpClient.request("http://shop.example/app.php?c=Tbk&a=getGoodsMsg", params, new JsonCallback<PromotionDetailsBean>(
                new TypeToken<Response<PromotionDetailsBean>>() {
                }
        ) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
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
            public void onSuccess(int statusCode, Response<PromotionDetailsBean> response) {
                // The response can arrive after the user has left; with no live activity the chain
                // stops here and promotionDetails is not updated.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                if (response.isSuccess()) {
                    promotionDetails = response.getData();
                    checkTaobaoBinding(1);
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }


    //绑定淘宝id
    private void bindTaobao(String tbUid) {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().
                add("token", SpUtils.getString(context, "token", "")).
                add("tb_uid", tbUid).build();
        Request request = new Request.Builder().url("https://shop.example/app.php?c=User&a=bindingTaobao").post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(() -> Toast.makeText(context, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is read before the activity check, so it is consumed even when the
                // result is then dropped.
                String result = response.body().string();
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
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


    //检测淘宝绑定
    private void checkTaobaoBinding(int msgWhat) {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().
                add("token", SpUtils.getString(context, "token", "")).build();
        Request request = new Request.Builder().url("https://shop.example/app.php?c=User&a=whetherBindingTaobao").post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(() -> ToastUtils.showShortToast(context, "获取领券链接失败"));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String result = response.body().string();
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    JSONObject data = jsonObject.getJSONObject("data");
                    if ("N".equals(data.optString("is_binding"))) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alibcLogin.showLogin(new AlibcLoginCallback() {
                                    @Override
                                    public void onSuccess(int i, String s, String s1) {
                                        String user_id = alibcLogin.getSession().userid;
                                        if (user_id != null) {
                                            // Only ids longer than six characters are linked; a
                                            // null or shorter id ends the flow with no message.
                                            // The last six characters are reordered 0,1,4,5,2,3,
                                            // so an id ending in "543210" yields "541032".
                                            if (user_id.length() > 6) {
                                                String str = user_id.substring(user_id.length() - 6, user_id.length()); //获取后6位
                                                String[] userIDs = str.split("");
                                                //split("")不含首位空串, 取第0,1,4,5,2,3个字符
                                                String userID = userIDs[0] + userIDs[1] + userIDs[4] + userIDs[5] + userIDs[2] + userIDs[3];
                                                bindTaobao(userID);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        activity.runOnUiThread(new Runnable() {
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
                        // The account is already linked, so the handler opens the link directly.
                        // handleMessage ignores what, so any msgWhat value has the same effect.
                        handler.sendEmptyMessage(msgWhat);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(() -> ToastUtils.showShortToast(context, "获取领券链接失败"));
                }
            }
        });
    }

    /**
     * Created at field initialisation with the no-argument Handler constructor, so it runs on the
     * looper of the thread that builds the fragment. It is the common end point of both the
     * already-linked and newly-linked paths, and it ignores msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This stays null until some item's details load successfully, so a message that
            // arrives before then only shows the failure toast.
            if (promotionDetails == null) {
                ToastUtils.showShortToast(context, "获取领券链接失败");
                return;
            }
            // Statistics are sent before the link opens and their response is ignored, so opening
            // the link never waits on them.
            reportStatistics();
            Map<String, String> exParams = new HashMap<>();
            // Opens the coupon click URL from promotionDetails with OpenType.Native; both trade
            // callbacks leave the result unused.
            AlibcTrade.openByUrl(getActivity(), "", promotionDetails.getCoupon_click_url(),
                    null,
                    new WebViewClient(),
                    new WebChromeClient(), new AlibcShowParams(OpenType.Native), new AlibcTaokeParams
                            ("YOUR_TAOKE_PID", "", "")
                    , exParams,
                    new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        }

                        @Override
                        public void onFailure(int i, String s) {
                        }

                    });
        }
    };

    /**
     * Sends num_iid with type "1". have_yj is "2" when the commission is empty or the literal text
     * "null", and "1" otherwise, which includes a null commission.
     */
    private void reportStatistics() {
        RequestParams params = new RequestParams();
        params.put("num_iid", promotionDetails.getNum_iid());
        params.put("type", "1");
        params.put("have_yj", "".equals(promotionDetails.getCommission()) || "null".equals(promotionDetails.getCommission()) ? "2" : "1");
        HttpClient.request("http://shop.example/app.php?c=User&a=statistics", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }



    /**
     * Each sort tab switches between its own pair of sort codes, updates its label, highlights
     * itself and restarts paging. It does this by setting minId to "1" and calling autoRefresh,
     * which ends in onRefresh and loadGoods. The labels of the tabs not tapped keep their last
     * text.
     */
    @OnClick({R.id.jiage_st, R.id.xiaoliang_st, R.id.yongjin_st, R.id.tuiguang_st, R.id.right_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.jiage_st:
                // Price switches between "1" (labelled ascending) and "2" (descending); coming
                // from any other sort, including the initial "0", it starts at "1".
                if ("1".equals(sortType)){
                    sortType ="2";
                    jiageSt.setText("价格(降)");
                }
                else if ("2".equals(sortType)){
                    sortType ="1";
                    jiageSt.setText("价格(升)");
                }
                else {
                    sortType ="1";
                    jiageSt.setText("价格(升)");
                }

                updateTabColors(1);
                minId = "1";
                //自动刷新
                refreshLayout.autoRefresh();
                break;

            case R.id.xiaoliang_st:
                //4=按销量从高到底 7=按销量从低到高
                if ("4".equals(sortType)){
                    sortType ="7";
                    xiaoliangSt.setText("销量(升)");
                }
                else if ("7".equals(sortType)){
                    sortType ="4";
                    xiaoliangSt.setText("销量(降)");
                }
                else {
                    sortType ="4";
                    xiaoliangSt.setText("销量(降)");
                }

                updateTabColors(2);
                minId = "1";
                refreshLayout.autoRefresh();
                break;

            case R.id.yongjin_st:
                //5=按佣金比例从高到底 8=按佣金比例从低到高
                if ("5".equals(sortType)){
                    yongjinSt.setText("佣金比例(升)");
                    sortType ="8";
                }
                else if ("8".equals(sortType)){
                    sortType ="5";
                    yongjinSt.setText("佣金比例(降)");
                }
                else {
                    sortType ="5";
                    yongjinSt.setText("佣金比例(降)");
                }
                updateTabColors(3);
                minId = "1";
                refreshLayout.autoRefresh();
                break;

            case R.id.tuiguang_st:
                // Promotion has only one direction, so every tap sends "13" again and refreshes.
                sortType ="13";
                tuiguangSt.setText("推广量(降)");
                updateTabColors(4);
                minId = "1";
                refreshLayout.autoRefresh();
                break;

            case R.id.right_icon:
                // Posted to the view's message queue, so the scroll runs after the current click
                // has been handled.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });

                break;
        }
    }


    /**
     * 根据选定的索引更新TAB颜色
     *
     * @param selectedIndex 选中的索引
     */
    private void updateTabColors(int selectedIndex) {
        // Resets all four tabs to black, then colors the selected one red1. selectedIndex is
        // 1-based and must be from 1 to 4; 0 or 5 would index outside priceTabs.
        for (TextView textView : priceTabs) {
            textView.setTextColor(getResources().getColor(R.color.black));
        }
        priceTabs[selectedIndex - 1].setTextColor(getResources().getColor(R.color.red1));
    }

}
