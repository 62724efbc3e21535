/*
 * Shows a two-column grid of goods matching a search keyword, loaded page by page from a remote
 * goods-list API, and opens a tapped item's promotion link. A pull-to-refresh or a new keyword
 * resets pageIndex to 1 and calls searchGoods, while load-more increments it. The network callback
 * parses and filters a page off the main thread and hands it to the handler, which replaces or
 * appends goodsList and stops the refresh indicators. The sort buttons change sortName and
 * sortOrder and trigger a refresh. Tapping an item chains getGoodsDetail, which fetches the coupon
 * URL, into getUnionUrl, which fetches the final link and opens it through the Kepler web view
 * service or in WebViewActivity.
 */
package com.zalnovio.tyx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.common.ToastHelper;
import com.zalnovio.tyx.adapter.JDAdapterList2;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.bean.MyGoodsResp;
import com.zalnovio.tyx.utils.DrawableCenterTextView;
import com.zalnovio.tyx.utils.HttpManager;
import com.zalnovio.tyx.utils.ScreenUtils2;
import com.zalnovio.tyx.widget.AutoClearEditText;
import com.google.gson.Gson;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JdSearchRestultActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.bg_head)
    LinearLayout bgHead;
    @BindView(R.id.tuiguang_st)
    DrawableCenterTextView tuiguangSt;
    @BindView(R.id.jiage_st)
    DrawableCenterTextView jiageSt;
    @BindView(R.id.xiaoliang_st)
    DrawableCenterTextView xiaoliangSt;
    @BindView(R.id.yongjin_st)
    DrawableCenterTextView yongjinSt;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    AutoClearEditText tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Sort buttons in the order updateSortColor indexes them: 0 is jiageSt, 1 is xiaoliangSt, 2 is
     * yongjinSt.
     */
    private TextView[] sortTextViews;

    private JDAdapterList2 adapter;

    private GridLayoutManager layoutManager;

    /**
     * Backing list shared with the adapter; only the handler changes it, on the main thread, and
     * the item click reads it by position.
     */
    List<MyGoodsResp> goodsList = new ArrayList<>();
    /**
     * 1-based page number sent as pageindex; refresh and new searches reset it to 1, and load-more
     * increments it.
     */
    private int pageIndex = 1;
    /**
     * Set to false once a page comes back empty; load-more then stops requesting and shows a toast
     * instead.
     */
    private boolean hasMore = true;
    Gson gson = new Gson();
    private String keyword = "";


    /**
     * Passed unchanged to every Kepler page open.
     */
    private KeplerAttachParameter attachParameter = new KeplerAttachParameter();
    OpenAppAction openAppAction;
    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs there;
     * network callbacks send it either a parsed page as obj or, on failure, no obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 适配器的列表只在主线程里改：换进网络线程解析好的一页
            if (msg.obj != null) {
                // Page 1 replaces the list so a refresh or a new keyword does not add to old
                // results; later pages append.
                if (pageIndex == 1) {
                    goodsList.clear();
                }
                goodsList.addAll((List<MyGoodsResp>) msg.obj);
            }
            // Reached on failure too, so whichever indicator started the request (refresh or
            // load-more) always stops.
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            super.handleMessage(msg);
        }
    };


    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_jd);
        ButterKnife.bind(this);

        // On Lollipop and later the window draws a colored status bar behind a full-screen layout;
        // on KitKat the status bar is made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.lite_blue));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        tuiguangSt.setVisibility(View.GONE);
        yongjinSt.setText("返");
        // Callback for Kepler page opens; the status is posted to a new Handler, and every status
        // value currently falls through to a no-op.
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
                            default:
                                break;
                        }

                    }
                });

            }
        };
        sortTextViews = new TextView[]{jiageSt, xiaoliangSt, yongjinSt};

        // Passing SYSTEM_UI_FLAG_VISIBLE (zero) clears the layout flags set above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        bgHead.setBackgroundColor(getResources().getColor(R.color.lite_blue));
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_back_while);

        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLeft.setCompoundDrawables(drawable, null, null, null);
        tvLeft.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setBackground(getResources().getDrawable(R.drawable.bg_border_white_16dp));
        tvTitle.setTextColor(0XFF000000);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Initial keyword comes from the launching intent's "key" extra and is null if that extra
        // is absent; the first search sends it as is.
        keyword = getIntent().getStringExtra("key");
        tvTitle.setText(keyword);
        // Any editor action, such as the keyboard search key, with non-blank text hides the
        // keyboard, stores the trimmed keyword and resets to page 1; autoRefresh then fires
        // onRefresh, which runs the search. Returning false leaves the default editor handling in
        // place.
        tvTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!TextUtils.isEmpty(tvTitle.getText().toString().trim())) {
                    InputMethodManager imm = (InputMethodManager) tvTitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    keyword = tvTitle.getText().toString().trim();
                    pageIndex = 1;
                    refreshLayout.autoRefresh();
                } else {
                    showToast("请输入搜索内容");
                }
                return false;
            }

        });
    }

    @Override
    protected void initData() {
        // The adapter wraps goodsList itself, so notifyDataSetChanged in the handler is enough to
        // show new pages.
        adapter = new JDAdapterList2(R.layout.item_jd, goodsList);
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Shows the back-to-top icon once the estimated scroll reaches half the screen width,
        // using integer division; on a 1080px-wide screen it appears at 540px.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int screenWidth = ScreenUtils2.getScreenWidth(JdSearchRestultActivity.this);
                long scrollDistance = getScrollYDistance();
                if (scrollDistance >= screenWidth / 2) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);

                }
            }
        });
        // Starts the first search for the intent's keyword through the refresh path.
        refreshLayout.autoRefresh();
    }


    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // hasMore reflects whether the last page had any items; when it is false, no
                // request is made and the indicator closes after 1000 ms.
                if (hasMore) {
                    pageIndex++;
                    searchGoods(keyword);

                } else {
                    showToast("没有更多数据了");
                    refreshlayout.finishLoadMore(1000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1 and re-enables load-more.
                pageIndex = 1;
                hasMore = true;
                searchGoods(keyword);
            }
        });

        // Dereferences adapter, so this depends on initData having created it first.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapters, View view, int position) {
                // The position indexes goodsList directly, which matches the adapter because both
                // share the same list.
                getGoodsDetail(goodsList.get(position).getSkuId());
            }
        });
    }

    /**
     * First step of opening an item: requests the goods detail by sku id and, when the response
     * has data.couponurl, continues with getUnionUrl on the main thread. Failures and missing
     * fields are only logged, so the tap then has no visible effect.
     */
    private void getGoodsDetail(final long goodsId) {
        RequestParams params = new RequestParams();
        params.put("apikey", "YOUR_API_KEY");
        params.put("goods_id", goodsId);
        HttpManager.getInstance().get("http://api-gw.haojingke.com/index.php/v1/api/jd/goodsdetail?" + params.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("dsfasdf", e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("dsfasdf", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    final String couponUrl = data.getString("couponurl");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getUnionUrl(goodsId, couponUrl);

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Written on the network thread and read in the posted runnable; holds the link from the
     * latest getUnionUrl response.
     */
    private String unionUrl;

    /**
     * Second step: sends the goods id, the stored "uid" preference (empty if unset) as positionid,
     * and the URL-encoded coupon URL, then opens the returned link.
     */
    private void getUnionUrl(long goodsId, String couponUrl) {
        // Logs the request with the key masked.
        Log.d("gfewftwefsd", "http://api-gw.haojingke.com/index.php/v1/api/jd/getunionurl?apikey=***&type=1&goods_id=" + goodsId + "&positionid=" + SpUtils.getString(this, "uid", "") + "&couponurl=" + URLEncoder.encode(couponUrl));

        HttpManager.getInstance().get("http://api-gw.haojingke.com/index.php/v1/api/jd/getunionurl?apikey=YOUR_API_KEY&type=1&goods_id=" + goodsId + "&positionid=" + SpUtils.getString(this, "uid", "") + "&couponurl=" + URLEncoder.encode(couponUrl), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("dsfasdf", e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("dsfasdf", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    unionUrl = jsonObject.getString("data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty data string means no link came back, and the user is told
                            // there is no coupon.
                            if (unionUrl == null || "".equals(unionUrl)) {
                                ToastHelper.show(JdSearchRestultActivity.this, "该商品没有优惠券");
                            } else {
                                // A null launch intent means the target app package is not
                                // installed, so the link opens in WebViewActivity; otherwise it
                                // goes through the Kepler web view service with openAppAction.
                                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.jingdong.app.mall");
                                if (launchIntent == null) {
                                    Intent intent = new Intent(JdSearchRestultActivity.this, WebViewActivity.class);
                                    intent.putExtra("title", "领券");
                                    intent.putExtra("url", unionUrl);
                                    startActivity(intent);
                                } else {
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(JdSearchRestultActivity.this, unionUrl, attachParameter, openAppAction);
                                }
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
     * Estimates the vertical scroll offset from the first visible item: its row (position divided
     * by span count) times its height, minus its top. For example, position 6, 2 spans, height 300
     * and top -50 give 3*300+50 = 950. It assumes every row has the first visible item's height.
     */
    public long getScrollYDistance() {
        View firstVisibleView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        // no visible item, e.g. an empty result list
        if (firstVisibleView == null) {
            return 0;
        }
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int itemHeight = firstVisibleView.getHeight();
        return firstVisibleItem / layoutManager.getSpanCount() * itemHeight - firstVisibleView.getTop();
    }


    /**
     * Requests the page at pageIndex with page size 50, fixed filter values and the current sort
     * fields. The keyword parameter shadows the field, and callers pass the field. Every outcome
     * ends in a handler message, so the indicators stop.
     */
    private void searchGoods(String keyword) {
        RequestParams params = new RequestParams();
        params.put("apikey", "YOUR_API_KEY");
        params.put("pageindex", pageIndex);
        params.put("pagesize", "50");
        params.put("iscoupon", "1");
        params.put("sort", sortOrder);
        params.put("sortname", sortName);
        params.put("minprice", "30");
        params.put("isunion", "1");
        params.put("keyword", keyword);
        HttpManager.getInstance().get("http://api-gw.haojingke.com/index.php/v1/api/jd/goodslist?" + params.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("dsfasdf", e.toString());
                // Sends no obj, so the handler leaves goodsList untouched and only stops the
                // indicators.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("dsfasdf", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<MyGoodsResp> page = new ArrayList<>();
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("data");
                    // Any non-empty page keeps load-more enabled; this is set on the network
                    // thread before the handler runs.
                    hasMore = jsonArray.length() > 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject goodsJson = jsonArray.getJSONObject(i);
                        MyGoodsResp myGoodsResp = new Gson().fromJson(goodsJson.toString(), MyGoodsResp.class);
                        try {
                            // Drops items whose price minus the first coupon's discount is
                            // negative: price 20 with discount 25 gives -5 and is skipped, while
                            // price 50 with discount 10 gives 40 and is kept. Missing price or
                            // coupon data, or an empty coupon list, throws, and the catch keeps
                            // the item.
                            Double priceAfterCoupon = myGoodsResp.priceInfo.getPrice() - myGoodsResp.couponInfo.getCouponList()[0].getDiscount();
                            if (priceAfterCoupon < 0) {

                            } else {
                                page.add(myGoodsResp);
                            }
                        } catch (Exception e) {
                            page.add(myGoodsResp);

                        }

                    }
                    // Hands the page to the main thread; goodsList is not touched here.
                    handler.obtainMessage(0, page).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If parsing fails before the array is read, hasMore keeps its previous value,
                    // and only the indicators stop.
                    handler.sendEmptyMessage(0);
                }

            }
        });

    }

    /**
     * Sort used until a sort button is tapped; both values go to the API unchanged as sortname and
     * sort.
     */
    private String sortName = "commissionShare";
    private String sortOrder = "desc";

    @OnClick({R.id.right_icon, R.id.jiage_st, R.id.xiaoliang_st, R.id.yongjin_st})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.jiage_st:
                // The price button alternates. From another sort, or from price descending, it
                // sets sortName "1" ascending; a tap while already on "1" ascending switches to
                // descending.
                if ("1".equals(sortName) && "asc".equals(sortOrder)) {
                    sortOrder = "desc";
                    jiageSt.setText("价格(降)");
                } else {
                    sortName = "1";
                    sortOrder = "asc";
                    jiageSt.setText("价格(升)");
                }
                // autoRefresh goes through onRefresh, so the new sort reloads from page 1.
                refreshLayout.autoRefresh();
                updateSortColor(0);
                break;
            case R.id.xiaoliang_st:
                // Same alternation for the sales button, using sortName "4".
                if ("4".equals(sortName) && "asc".equals(sortOrder)) {
                    sortOrder = "desc";
                    xiaoliangSt.setText("销量(降)");
                } else {
                    sortName = "4";
                    sortOrder = "asc";
                    xiaoliangSt.setText("销量(升)");
                }
                refreshLayout.autoRefresh();
                updateSortColor(1);
                break;
            case R.id.yongjin_st:
                // Always sets "commission" descending, so repeated taps only refresh.
                sortName = "commission";
                sortOrder = "desc";
                refreshLayout.autoRefresh();
                updateSortColor(2);
                break;
            case R.id.right_icon:
                // Posted to the view's message queue, so the scroll runs after the current click
                // handling.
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
     * Resets all three sort buttons to black, then highlights the one at index in the order of
     * sortTextViews.
     */
    private void updateSortColor(int index) {
        for (TextView textView : sortTextViews) {
            textView.setTextColor(getResources().getColor(R.color.black));
        }
        sortTextViews[index].setTextColor(getResources().getColor(R.color.red1));
    }
}
