/*
 * Shows product search results for a keyword in a two-column pull-to-refresh grid, and turns a
 * tapped product into an opened coupon link. A refresh or load-more calls searchGoods, which
 * fetches a page, drops items below the application's thresholds and fills resultList, the list
 * the adapter renders. The sort tabs and the keyboard search action change sortType or keyword and
 * then trigger a refresh. Tapping an item chains loadGoodsDetail, then checkTaobaoBinding, then
 * (if unbound) login and bindTaobaoAccount; every path ends in couponHandler, which reports
 * statistics and opens the coupon URL.
 */
package com.zalnovio.tyx.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cz.msebera.android.httpclient.Header;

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
import com.zalnovio.tyx.CaiNiaoApplication;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.common.AccountPrefs;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.adapter.ShopRecyclerAdapter2;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.bean.PromotionDetailsBean;
import com.zalnovio.tyx.bean.Response;
import com.zalnovio.tyx.bean.SearchHistoryBean;
import com.zalnovio.tyx.bean.TaobaoGuestBean;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;
import com.zalnovio.tyx.utils.EditTextUtils;
import com.zalnovio.tyx.utils.ScreenUtils2;
import com.zalnovio.tyx.widget.AutoClearEditText;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the four sort tabs share one onClick handler, registered in
 * initData.
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.bg_head)
    LinearLayout bg_head;
    @BindView(R.id.tv_title)
    AutoClearEditText tvTitle;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_zero)
    TextView tv_zero;
    @BindView(R.id.tv_one)
    TextView tv_one;
    @BindView(R.id.tv_two)
    TextView tv_two;
    @BindView(R.id.tv_three)
    TextView tv_three;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private ShopRecyclerAdapter2 adapter;
    /**
     * Search term sent by searchGoods; set from the "content" extra and replaced by the editor's
     * trimmed text on each keyboard search.
     */
    String keyword;

    String minPrice;
    String maxPrice;
    String firstShare;
    String secondShare;
    int searchType;
    /**
     * Paging cursor returned by the search service; only sent when page is above 1.
     */
    private String minId = "";
    /**
     * Second paging cursor from the search service, used the same way as minId.
     */
    private String tbPage = "";
    /**
     * One-based page number; reset to 1 by refresh and incremented by load-more.
     */
    private int page = 1;
    private int refreshMode = 0;
    /**
     * Stays -1 when the "tmall" extra is absent.
     */
    int isTmall = -1;
    /**
     * Sort code sent to the search service; each tab's onClick rewrites it before refreshing.
     */
    private String sortType = "0";
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    List<TaobaoGuestBean.TaobaoGuesChildtBean> resultList = new ArrayList<>();
    /**
     * Persistent store for search history, read and written under the key "HISTORICAL_RECORDS".
     */
    private AccountPrefs historyCache;
    /**
     * In-memory copy of the saved history; the whole list is written back each time a new term is
     * added.
     */
    List<SearchHistoryBean> historyList = new ArrayList<>();
    Boolean enabled = true;
    /**
     * Detail of the last tapped product, filled by loadGoodsDetail and read by couponHandler and
     * reportStatistics.
     */
    private PromotionDetailsBean goodsDetail;

    /**
     * Binds views before initData and initListener use them; the returned Unbinder is released in
     * onDestroy.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_result);
        unbinder = ButterKnife.bind(this);
        historyCache = AccountPrefs.get(getActivity());
        alibcLogin=AlibcLogin.getInstance();
    }

    /**
     * Reads the launch extras, sets up the grid and the tab listeners, then starts the first
     * search by triggering a refresh.
     */
    @Override
    protected void initData() {
        tv_left.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setTextColor(getResources().getColor(R.color.col_333));
        tv_three.setVisibility(View.GONE);

        // Each extra is read only when present, so missing keys leave the field defaults
        // untouched.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("content")) {
                keyword = extras.getString("content");
            }
            if (extras.containsKey("stMoney")) {
                minPrice = extras.getString("stMoney");
            }
            if (extras.containsKey("enMoney")) {
                maxPrice = extras.getString("enMoney");
            }
            if (extras.containsKey("shareOne")) {
                firstShare = extras.getString("shareOne");
            }
            if (extras.containsKey("shareTwo")) {
                secondShare = extras.getString("shareTwo");
            }
            if (extras.containsKey("tmall")) {
                isTmall = extras.getInt("tmall");
            }
            if (extras.containsKey("type")) {
                searchType = extras.getInt("type");
            }
        }
        tvTitle.setText(keyword);
        tvTitle.setBackground(getResources().getDrawable(R.drawable.bg_round_gray));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter receives resultList itself, so later edits to that list show after
        // notifyDataSetChanged.
        adapter = new ShopRecyclerAdapter2(this, R.layout.today_highlights_child_item2, resultList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int screenHeight = ScreenUtils2.getScreenHeight(SearchResultActivity.this);
                // The back-to-top icon is meant to show once the scroll height reaches half the
                // screen height.
                if (getScrollHeight() >= (screenHeight / 2)) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
                Log.d("TAG", "高度为:" + getScrollHeight());
            }
        });
        tv_zero.setOnClickListener(this);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);

        // autoRefresh fires onRefresh, which sets page to 1 and calls searchGoods; every new
        // search in this class goes through this path.
        refreshLayout.autoRefresh();
    }

    /**
     * Returns a fixed 0; the scroll listener compares this value with half the screen height.
     */
    public int getScrollHeight() {
        return 0;
    }

    @Override
    protected void initListener() {
        // Both callbacks funnel into searchGoods and differ only in page: refresh restarts at 1,
        // load-more asks for the next page.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshMode = 0;
                page++;
                searchGoods();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshMode = 1;
                page = 1;
                searchGoods();
            }
        });
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads the saved history once so new searches are checked against it for duplicates.
        List<SearchHistoryBean> list = (List<SearchHistoryBean>) historyCache.getAsObject("HISTORICAL_RECORDS");
        if (list != null && list.size() > 0) {
            historyList.addAll(list);
        }
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Uses the tapped position to pick the product id from resultList, which matches
                // the adapter's order because both share the same list.
                loadGoodsDetail(resultList.get(position).getNum_iid());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // A search is accepted only when the editor text is non-empty; otherwise a toast asks for
        // input.
        tvTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!TextUtils.isEmpty(EditTextUtils.getText(tvTitle))) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) tvTitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of the view that currently
                    // has focus.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    SearchHistoryBean bean = new SearchHistoryBean();
                    bean.setContent(EditTextUtils.getText(tvTitle));
                    // contains relies on SearchHistoryBean's equals, so whether a repeated term is
                    // skipped depends on how that class compares content.
                    if (!historyList.contains(bean)){
                        historyList.add(bean);
                        historyCache.put("HISTORICAL_RECORDS", (Serializable) historyList);
                    }
                    // The keyword is updated before autoRefresh so the refresh-driven search uses
                    // the new term.
                    keyword =tvTitle.getText().toString().trim();
                    refreshLayout.autoRefresh();
                } else {
                    showToast("你未输入搜索内容");
                }
                // Returning false leaves the editor action for default handling as well.
                return false;
            }
        });
    }

    /**
     * Click target for the back-to-top icon, wired through the view binder.
     */
    @OnClick(R.id.right_icon)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_icon:

                // Posting defers the scroll until the RecyclerView's current layout pass has
                // finished.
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
     * Each tab sets sortType, starts a refresh and highlights itself in the main colour while
     * resetting the other tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zero:
                // Price toggles: the first tap or a tap after another tab gives "5" (labelled
                // descending); a tap while already "5" gives "4" (ascending).
                if ("5".equals(sortType)) {
                    sortType = "4";
                    tv_zero.setText("价格(升)");
                } else {
                    sortType = "5";
                    tv_zero.setText("价格(降)");
                }
                // Refreshing restarts from page 1, so the sorted results replace the old list
                // instead of being appended.
                refreshLayout.autoRefresh();
                tv_zero.setTextColor(getResources().getColor(R.color.app_main_color));
                tv_one.setTextColor(getResources().getColor(R.color.col_333));
                tv_two.setTextColor(getResources().getColor(R.color.col_333));
                tv_three.setTextColor(getResources().getColor(R.color.col_333));
                break;
            case R.id.tv_one:
                // Sales toggles the same way, between "3" (labelled descending) and "2"
                // (ascending).
                if ("3".equals(sortType)) {
                    sortType = "2";
                    tv_one.setText("销量(升)");
                } else {
                    sortType = "3";
                    tv_one.setText("销量(降)");
                }
                refreshLayout.autoRefresh();
                tv_zero.setTextColor(getResources().getColor(R.color.col_333));
                tv_one.setTextColor(getResources().getColor(R.color.app_main_color));
                tv_two.setTextColor(getResources().getColor(R.color.col_333));
                tv_three.setTextColor(getResources().getColor(R.color.col_333));
                break;
            case R.id.tv_two:
                // Sets a single fixed code with no toggle; tv_three is not recoloured here.
                sortType = "6";
                refreshLayout.autoRefresh();
                tv_zero.setTextColor(getResources().getColor(R.color.col_333));
                tv_one.setTextColor(getResources().getColor(R.color.col_333));
                tv_two.setTextColor(getResources().getColor(R.color.app_main_color));
                break;
            case R.id.tv_three:

                sortType = "9";
                refreshLayout.autoRefresh();
                tv_zero.setTextColor(getResources().getColor(R.color.col_333));
                tv_one.setTextColor(getResources().getColor(R.color.col_333));
                tv_two.setTextColor(getResources().getColor(R.color.col_333));
                tv_three.setTextColor(getResources().getColor(R.color.app_main_color));
                break;
        }
    }


    /**
     * Fetches full details for one product id, shows a loading indicator from onStart to onFinish,
     * and on success hands off to the binding check with operation type 1.
     */
    private void loadGoodsDetail(String itemId) {
        RequestParams params = new RequestParams();
        params.put("num_iid", itemId);
        HttpClient.request("http://shop-api.example/app.php?c=Tbk&a=getGoodsMsg", params, new JsonCallback<PromotionDetailsBean>(new TypeToken<Response<PromotionDetailsBean>>() {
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
            public void onSuccess(int statusCode, Response<PromotionDetailsBean> response) {

                // The response can arrive after the screen has closed; returning here keeps later
                // UI calls off a destroyed activity.
                if (getActivity().isDestroyed()) return;
                if (response.isSuccess()) {
                    goodsDetail = response.getData();
                    // goodsDetail must be stored before the binding check, because couponHandler
                    // later reads it to build the coupon link.
                    checkTaobaoBinding(1);
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs on the main looper even when sendEmptyMessage is called from a network thread; the
     * message's what value is not read.
     */
    private Handler couponHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (goodsDetail == null) {
                ToastUtils.showShortToast(SearchResultActivity.this, "获取领券链接失败");
                return;
            }
            // Statistics are reported each time a coupon link is opened, before the trade page
            // starts.
            reportStatistics();
            HashMap<String, String> exParams = new HashMap<>();
            // Opens the coupon click URL with the native open type and the given taoke parameters;
            // the trade callbacks take no action.
            AlibcTrade.openByUrl(getActivity(), "", goodsDetail.getCoupon_click_url(), null,
                    new WebViewClient(), new WebChromeClient(), new AlibcShowParams(OpenType.Native), new AlibcTaokeParams("YOUR_TAOKE_PID", "", ""), exParams,
                    new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            // 交易成功回调
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // 交易失败回调
                        }
                    });
        }

    };
    private AlibcLogin alibcLogin;

    /**
     * Posts the session token and the derived account id; on a "0" code it continues to the coupon
     * step, and any other code, network error or unparsable body shows a failure toast.
     */
    private void bindTaobaoAccount(String uid) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("token", SpUtils.getString(this, "token", ""))
                .add("tb_uid", uid)
                .build();
        Request request = new Request.Builder()
                .url("https://shop-api.example/app.php?c=User&a=bindingTaobao")
                .post(formBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(SearchResultActivity.this, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                // Runs on OkHttp's background thread, so each UI action below is passed to
                // runOnUiThread.
                String responseStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String status = jsonObject.getString("code");
                    // Only the string "0" counts as success.
                    if ("0".equals(status)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                couponHandler.sendEmptyMessage(1);
                            }
                        });

                    } else {
                        // Toasts must be shown on the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchResultActivity.this, "绑定淘宝账号失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> Toast.makeText(SearchResultActivity.this, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
                }

            }
        });
    }

    /**
     * Asks the server whether the account is bound; "N" means login then bind, any other value
     * goes straight to couponHandler with operateType as the message code.
     */
    private void checkTaobaoBinding(int operateType) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("token", SpUtils.getString(this, "token", ""))
                .build();
        Request request = new Request.Builder()
                .url("https://shop-api.example/app.php?c=User&a=whetherBindingTaobao")
                .post(formBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> ToastUtils.showShortToast(SearchResultActivity.this, "获取领券链接失败"));
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                String responseStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // The value is discarded; the call throws when "code" is missing, which lands
                    // in the catch and shows the failure toast.
                    jsonObject.getString("code");
                    JSONObject data = jsonObject.getJSONObject("data");
                    String bindStatus = data.optString("is_binding");
                    // optString gives an empty string when is_binding is absent, so only an
                    // explicit "N" triggers login.
                    if ("N".equals(bindStatus)) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The login UI is shown from the main thread because it runs
                                // inside runOnUiThread.
                                alibcLogin.showLogin(new AlibcLoginCallback() {
                                    @Override
                                    public void onSuccess(int loginResult, String openId, String displayName) {
                                        String userId = alibcLogin.getSession().userid;
                                        if(userId==null)return;
                                        int length = userId.length();
                                        // Only ids longer than six characters are bound; shorter
                                        // ids, or a null userid, end the flow without a message.
                                        if (length > 6) {
                                            String lastUid = userId.substring(length - 6, length);
                                            String[] uids = lastUid.split("");
                                            // Builds the id sent to the server by joining elements
                                            // 0, 1, 4, 5, 2 and 3 of the split result of the last
                                            // six characters.
                                            String uid = uids[0] + uids[1] + uids[4] + uids[5] + uids[2] + uids[3];
                                            bindTaobaoAccount(uid);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int loginFailed, String msg) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(SearchResultActivity.this, "取消绑定", Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    }
                                });
                            }
                        });
                    } else {
                        // Sent straight from the network thread; the Handler passes it to the main
                        // thread.
                        couponHandler.sendEmptyMessage(operateType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> ToastUtils.showShortToast(SearchResultActivity.this, "获取领券链接失败"));
                }
            }
        });
    }


    /**
     * Builds the search URL from the keyword, page cursors and sortType; on success, page 1
     * replaces resultList and later pages append to it. refreshLayout's spinners always stop in
     * onFinish.
     */
    private void searchGoods() {
        Log.d("sdfwfr23rew","dsfasdf");
        RequestParams params = new RequestParams();
        // The keyword is URL-encoded twice. On page 1 both cursors are sent as the literal 1; from
        // page 2 on, the min_id and tb_p values saved from the previous response are sent instead.
        HttpClient.get("http://v2.api.haodanku.com/supersearch/apikey/YOUR_API_KEY/keyword/"+ URLEncoder.encode(URLEncoder.encode(keyword))+"/back/50/min_id/"+(page > 1 ? minId : (page))+"/tb_p/"+(page > 1 ? tbPage : (page))+"/sort/"+sortType+"/is_coupon/1", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(throwable.getMessage());
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // refreshLayout is null-checked because unbind clears it in onDestroy and this
                // callback can finish afterwards.
                super.onFinish();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("dsfsad", responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String code = jsonObject.getString("code");
                    // Only code "1" is treated as a result; any other code shows a failure toast
                    // and leaves the list as it was.
                    if ("1".equals(code)) {

                        // The cursors are saved before parsing items so the next load-more
                        // continues from this response.
                        minId = jsonObject.getString("min_id");
                        tbPage = jsonObject.getString("tb_p");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");


                        // Clearing only on page 1 makes refresh replace the list and load-more
                        // append to it.
                        if (page == 1) {
                            resultList.clear();

                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TaobaoGuestBean.TaobaoGuesChildtBean bean = new TaobaoGuestBean.TaobaoGuesChildtBean();
                            JSONObject object;
                            try {
                                object = jsonArray.getJSONObject(i);
                                try {
                                    // Items whose commission rate is below the application's
                                    // minimum are skipped; if parsing or the comparison throws,
                                    // the exception is swallowed and the item is kept.
                                    if (Double.valueOf(object.getString("tkrates")) < Double.valueOf(CaiNiaoApplication.getInstance().tb_commission_rate)) {
                                        continue;
                                    }
                                } catch (Exception e) {
                                }

                                // Items are also skipped when their coupon amount or sales volume
                                // is below the application's thresholds.
                                if (Double.valueOf(object.getString("couponmoney")) < Double.valueOf(CaiNiaoApplication.getInstance().tb_coupon_amount)) continue;
                                if (Double.valueOf(object.getString("itemsale")) < Double.valueOf(CaiNiaoApplication.getInstance().tb_volume)) continue;
                                // Removes ".00", multiplies by 100 and truncates to an int:
                                // "12.50" gives 1250, and "12.00" becomes "12" and gives 1200.
                                bean.setCommission_rate(((int) (Double.valueOf(object.getString("tkrates").replace(".00", "")) * 100)) + "");
                                bean.setNum_iid(object.getString("itemid"));
                                bean.setNick(object.getString("shopname"));//店家名称
                                // The same image URL with the size suffix is stored in both
                                // picture fields.
                                bean.setPict_url(object.getString("itempic") + "_310x310.jpg");
                                bean.setPic_url(object.getString("itempic") + "_310x310.jpg");
                                bean.setTitle(object.getString("itemtitle"));
                                bean.setVolume(object.getString("itemsale"));//销量
                                bean.setZk_final_price(object.getString("itemprice")); // 价格
                                bean.setCoupon_amount(object.getString("couponmoney"));//优惠券金额
                                resultList.add(bean);
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                        // A single full refresh after the loop covers both the cleared and the
                        // appended case.
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast("获取数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Unbinding clears the bound view fields, which is why searchGoods checks refreshLayout for
     * null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Sends the current product id and commission flag; the response is ignored either way, and
     * goodsDetail must be non-null when this runs.
     */
    private void reportStatistics() {
        RequestParams params = new RequestParams();
        params.put("num_iid", goodsDetail.getNum_iid());
        params.put("type", "1");
        // Commission flag: "2" when the commission is an empty string or the literal "null",
        // otherwise "1".
        params.put("have_yj", "".equals(goodsDetail.getCommission()) || "null".equals(goodsDetail.getCommission()) ? "2" : "1");
        HttpClient.request("http://shop-api.example/app.php?c=User&a=statistics", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }
}
