/*
 * Runs the home screen: a product list under a large header that holds a banner carousel, a news
 * ticker, a paged icon grid and the user's pending and past delivery orders. initViews builds the
 * header and wraps the product adapter with it, then a delayed runnable starts a pull-to-refresh
 * that loads orders and the first goods page, while banners and articles load separately. Tapping
 * a product or a goods banner runs loadGoodsDetail, which stores promotionDetails and calls
 * checkTaobaoBinding, which may log in and call bindTaobaoAccount. The chain ends with a message
 * to couponHandler, which reports statistics and opens the coupon link.
 */
package com.zalnovio.tyx.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.msebera.android.httpclient.Header;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.CaiNiaoApplication;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.common.ToastHelper;
import com.zalnovio.tyx.activity.BaoYouActivity;
import com.zalnovio.tyx.activity.CommissionPhbActivity;
import com.zalnovio.tyx.activity.DailyBonusActivity;
import com.zalnovio.tyx.activity.DouActivity;
import com.zalnovio.tyx.activity.FeedBackActivity;
import com.zalnovio.tyx.activity.JdActivity;
import com.zalnovio.tyx.activity.NewClassActivity;
import com.zalnovio.tyx.activity.NewsActivity;
import com.zalnovio.tyx.activity.PHBActivity;
import com.zalnovio.tyx.activity.PddActivity;
import com.zalnovio.tyx.activity.PinPaiActivity;
import com.zalnovio.tyx.activity.PriceListActivity;
import com.zalnovio.tyx.activity.QdActivity;
import com.zalnovio.tyx.activity.SearchActivity;
import com.zalnovio.tyx.activity.SysMessageActivity;
import com.zalnovio.tyx.activity.WebViewActivity;
import com.zalnovio.tyx.activity.ZeroBuyActivity;
import com.zalnovio.tyx.adapter.HomeIconAdapter;
import com.zalnovio.tyx.adapter.TodayHighlightsAdapter;
import com.zalnovio.tyx.adapter.TyxOrderAdapter;
import com.zalnovio.tyx.base.BaseLazyFragment;
import com.zalnovio.tyx.bean.BannerBean;
import com.zalnovio.tyx.bean.HaoDanBean;
import com.zalnovio.tyx.bean.MessageCenterBean;
import com.zalnovio.tyx.bean.MessageEvent;
import com.zalnovio.tyx.bean.PddClient;
import com.zalnovio.tyx.bean.PromotionDetailsBean;
import com.zalnovio.tyx.bean.SetBean;
import com.zalnovio.tyx.bean.ShopTabsChildBean;
import com.zalnovio.tyx.bean.TaobaoGuestBean;
import com.zalnovio.tyx.bean.TempBean;
import com.zalnovio.tyx.bean.TodayHighlightsBean2;
import com.zalnovio.tyx.bean.TyxOrderBean;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;
import com.zalnovio.tyx.login.WelActivity;
import com.zalnovio.tyx.my.MyInformationActivity;
import com.zalnovio.tyx.my.MyShareUrlActivity;
import com.zalnovio.tyx.utils.ScreenUtils2;
import com.zalnovio.tyx.utils.ScrollBanner;
import com.zalnovio.tyx.widget.indicator.MagicIndicator;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页fragment
 */

public class HomeFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Layout inflated in onCreateView; ButterKnife binds the annotated fields against it, and
     * topTabRecycler is looked up from it by id.
     */
    private View            rootView;
    /**
     * Main vertical list; its adapter is headerWrapper, so adapter position 0 is headerView and
     * product rows follow it.
     */
    @BindView(R.id.home_recyclerView)
    RecyclerView            homeRecyclerView;
    private RecyclerView    topTabRecycler;//顶部折叠TabRecycler
    private List<ShopTabsChildBean> shopTabs = new ArrayList<>();//模块Title集合
    private List<TempBean> tempList = new ArrayList<>();
    private String sortType = "1";

    private View headerView;
    private RecyclerView    orderRecycler;
    /**
     * Pending orders shown in the header, at most four, filled by loadOrders(0); its indexes are
     * the positions passed to showConfirmDialog, showCallDialog, cancelOrder and completeOrder.
     */
    private List<TyxOrderBean> orders = new ArrayList<>();
    /**
     * Past orders, requested with server status 2 by loadOrders(1), also capped at four; backs
     * historyAdapter and decides whether historyLayout is visible.
     */
    private List<TyxOrderBean> historyOrders = new ArrayList<>();
    private TyxOrderAdapter orderAdapter;
    private TyxOrderAdapter historyAdapter;
    MagicIndicator tabIndicator;
    TextView titleText;
    LinearLayout headLayout;

    /**
     * Pull-to-refresh container; load-more is turned off in onCreateView, so in practice only
     * onRefresh fires from it.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private TodayHighlightsAdapter  highlightsAdapter;
    /**
     * Product rows; loadGoods clears them on pull-to-refresh and appends on load-more, then
     * notifies headerWrapper, because the wrapper and not highlightsAdapter is the adapter
     * attached to the list.
     */
    private List<TodayHighlightsBean2> highlights = new ArrayList<>();
    /**
     * Puts headerView ahead of highlightsAdapter's rows; every change to the product list has to
     * be announced through this wrapper.
     */
    private HeaderAndFooterWrapper  headerWrapper;
    private LinearLayoutManager     layoutManager;
    private int selectedTab = 0;//当前选中的Tab
    private String tabTitle;
    private String tabKey;
    private boolean loadEnabled = true;

    private int pageIndex = 1;//页数
    /**
     * 刷新状态 0:上拉加载 1:下拉刷新
     */
    private int refreshMode = 0;

    List<HaoDanBean> haoDanList = new ArrayList<>();
    private MZBannerView bannerView;
    /**
     * Banner entries in the same order as the image URLs given to bannerView, so a click position
     * indexes this list directly.
     */
    private List<BannerBean> bannerList = new ArrayList<>();
    private List<BannerBean> tempBannerList = new ArrayList<>();//临时的数据
    private ImageView bgImage;
    private ScrollBanner scrollBanner;
    /**
     * Articles behind the ticker; loadArticles leaves this list and the ticker unchanged when the
     * server returns no articles.
     */
    private List<MessageCenterBean.MessageCenterChildBean> articleList = new ArrayList<>();
    private HomeIconAdapter iconAdapter;
    /**
     * Grid entries whose is_index_show is "Y"; the grid click handler switches on the id of the
     * tapped entry.
     */
    private List<SetBean.Item> iconItems = new ArrayList<>();
    List<TaobaoGuestBean.TaobaoGuesChildtBean> guessList = new ArrayList<>();
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    int scrollOffset = 0;
    int lastOffset = 0;
    /**
     * Collapsed top bar; measured once in onCreateView and faded in by the scroll listener as the
     * list scrolls.
     */
    @BindView(R.id.bg_head2)
    LinearLayout bgHead2;
    private LinearLayout historyLayout;
    /**
     * Set by loadGoods from the size of each page and reset to true on refresh; onLoadMore stops
     * asking for pages once it is false.
     */
    private boolean hasNextPage = true;
    private RecyclerView gridRecycler;
    private LinearLayout orderLayout;
    private LinearLayout headerLayout;
    private Gson gson = new Gson();
    /**
     * Page dots for the icon grid; loadHomeIcons gives each RadioButton its page index as id so
     * onPageSelect can check it directly.
     */
    private RadioGroup pageRadioGroup;
    private String defaultId = "0";
    /**
     * Last step of the coupon flow; handleMessage ignores msg.what, so every message, whatever its
     * code, runs the same branch. A Handler built without a Looper uses the creating thread's
     * Looper, and the OkHttp callbacks also post their toasts through it.
     */
    private Handler couponHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // promotionDetails is stored by loadGoodsDetail before checkTaobaoBinding starts, so
            // null here means no detail was stored.
            if (promotionDetails == null){
                ToastUtils.showShortToast(context,"获取领券链接失败");
                return;
            }else {
                // Statistics go out before the trade page opens; reportStatistics reads
                // promotionDetails, which is non-null on this branch.
                reportStatistics();
                HashMap<String, String> exParams = new HashMap<>();
                AlibcShowParams showParams = new AlibcShowParams(OpenType.Native);
                AlibcTaokeParams taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");

                // Opens the stored coupon click URL natively through the Alibc trade SDK; the
                // success and failure callbacks do nothing.
                AlibcTrade.openByUrl(getActivity(), "", promotionDetails.getCoupon_click_url(), null
                        , new WebViewClient() ,
                        new WebChromeClient(), showParams, taokeParams, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult result) {
                            }
                            @Override
                            public void onFailure(int code, String msg) {
                            }
                        });

            }
        }
    };

    /**
     * 初始化视图组件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);
        // measure(0,0) passes UNSPECIFIED specs, so bgHead2 has a measured height before the first
        // layout pass and the scroll listener can compare against it from the first scroll.
        bgHead2.measure(0,0);
        alibcLogin = AlibcLogin.getInstance();
        topTabRecycler = (RecyclerView) rootView.findViewById(R.id.topRecyView1);
        refreshLayout.setEnableLoadMore(false);
        //注册事件
        EventBus.getDefault().register(this);
        initViews();
        initListeners();
        // isPrepared is set only after views and listeners exist so lazyLoad passes its check;
        // EventBus registration above is undone in onDestroyView, pairing one register with one
        // unregister per view.
        isPrepared = true;
        lazyLoad();
        return rootView;
    }
    @Subscribe
    public void Event(MessageEvent messageEvent){
        // Only a MessageEvent whose message equals "laile" reloads both order lists; any other
        // message is ignored.
        if ("laile".equals(messageEvent.getMessage())){
            loadOrders(0);
            loadOrders(1);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Product adapter; its goods-click listener, set further down, starts loadGoodsDetail with
        // the tapped item's num_iid.
        highlightsAdapter = new TodayHighlightsAdapter(getActivity(), R.layout.today_highlights_item,highlights);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homeRecyclerView.setLayoutManager(layoutManager);
        homeRecyclerView.setHasFixedSize(true);
        homeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //添加Header
        headerView = getLayoutInflater().inflate(R.layout.home_tab_layout,null);
        // Its measured height is the scroll distance at which the scroll listener shows
        // topTabRecycler.
        headerLayout = (LinearLayout) headerView.findViewById(R.id.sd);
        LinearLayoutManager topTabLayoutManager = new LinearLayoutManager(context);
        topTabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Draws the tg drawable between items of the horizontal top tab list.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,LinearLayoutManager.HORIZONTAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.tg));
        topTabRecycler.addItemDecoration(itemDecoration);
        topTabRecycler.setLayoutManager(topTabLayoutManager);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleText   = (TextView) headerView.findViewById(R.id.tv_title_content);
        titleText.setOnClickListener(this);
        tabIndicator = (MagicIndicator) headerView.findViewById(R.id.tabBar);
        bannerView   = (MZBannerView) headerView.findViewById(R.id.home_ad);
        headerView.findViewById(R.id.btm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When getUserInfo() is null, school_id becomes "-1" and phone comes from the
                // "phone" preference, itself "-1" when unset; v is the current time in
                // milliseconds, so the URL differs on every click.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title","");
                intent.putExtra("url","http://pages.shop.example/express.html?v="+new Date().getTime()+"&school_id="+(CaiNiaoApplication.getUserInfo()==null ? "-1" : CaiNiaoApplication.getUserInfo().user_msg.school_id)+"&phone="+(CaiNiaoApplication.getUserInfo()==null ? SpUtils.getString(context,"phone","-1") : CaiNiaoApplication.getUserInfo().user_msg.phone));
                startActivity(intent);
            }
        });
        // Width is screen width minus 60 px, matching the 30 px left and right margins set next,
        // and height is 0.225 of that width; a 1080 px screen gives 1020 by 229 after the cast
        // drops 229.5 to 229.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ScreenUtils2.getScreenWidth(context)-60, (int) ((ScreenUtils2.getScreenWidth(context)-60)*0.225));
        linearParams.setMargins(30,30,30,0);
        bannerView.setLayoutParams(linearParams);
        bannerView.setIndicatorPadding(0,50,0,0);
        bannerView.setIndicatorVisible(false);
        bgImage = (ImageView) headerView.findViewById(R.id.home_bg);
        scrollBanner = (ScrollBanner) headerView.findViewById(R.id.main_scroll);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        // historyLayout and orderLayout are shown or hidden by loadOrders depending on whether
        // their lists are empty.
        historyLayout = (LinearLayout) headerView.findViewById(R.id.ll_root2);
        orderLayout = (LinearLayout) headerView.findViewById(R.id.ll_root);
//header点击事件
        headerView.findViewById(R.id.ll_home_one).setOnClickListener(this);
        headerView.findViewById(R.id.ll_home_two).setOnClickListener(this);
        headerView.findViewById(R.id.tv_right).setOnClickListener(this);
        headerView.findViewById(R.id.ll_home_three).setOnClickListener(this);
        headerView.findViewById(R.id.ll_home_four).setOnClickListener(this);
        headerView.findViewById(R.id.ll_home_five).setOnClickListener(this);
        headerView.findViewById(R.id.ll_home_six).setOnClickListener(this);

        orderRecycler = (RecyclerView) headerView.findViewById(R.id.recy_order);
        historyRecycler = (RecyclerView) headerView.findViewById(R.id.recy_history);
        historyRecycler.setLayoutManager(new LinearLayoutManager(context));
        orderRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters use the same row layout but own separate lists; only orderAdapter gets a
        // child-click listener, so buttons in history rows are not wired here.
        orderAdapter = new TyxOrderAdapter(R.layout.item_tyx_order,orders);
        historyAdapter = new TyxOrderAdapter(R.layout.item_tyx_order,historyOrders);
        orderRecycler.setAdapter(orderAdapter);
        historyRecycler.setAdapter(historyAdapter);
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // txt_two opens the confirm dialog, which cancels or signs depending on
                // printStatus; any other clickable child opens the call dialog.
                if (view.getId() == R.id.txt_two){
                    showConfirmDialog(position);
                }else {
                    showCallDialog(position);
                }
            }
        });
//服务
        headLayout = (LinearLayout) headerView.findViewById(R.id.bg_head);
        gridRecycler = (RecyclerView) headerView.findViewById(R.id.home_grid);
        headerView.findViewById(R.id.txt_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // txt_more and txt_more2 open the same order list page with the same logged-out
                // fallbacks as the btm link, but without a timestamp.
                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("title","");
                intent.putExtra("url","http://pages.shop.example/orderlist.html?school_id="+( CaiNiaoApplication.getUserInfo()==null ? "-1" : CaiNiaoApplication.getUserInfo().user_msg.school_id)+"&phone="+(CaiNiaoApplication.getUserInfo()==null ? SpUtils.getString(context,"phone","-1") : CaiNiaoApplication.getUserInfo().user_msg.phone));
                startActivity(intent);
            }
        });
        headerView.findViewById(R.id.txt_more2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("title","");
                intent.putExtra("url","http://pages.shop.example/orderlist.html?school_id="+( CaiNiaoApplication.getUserInfo()==null ? "-1" : CaiNiaoApplication.getUserInfo().user_msg.school_id)+"&phone="+(CaiNiaoApplication.getUserInfo()==null ? SpUtils.getString(context,"phone","-1") : CaiNiaoApplication.getUserInfo().user_msg.phone));
                startActivity(intent);
            }
        });
        //服务
        PagerGridLayoutManager gridLayoutManager = new PagerGridLayoutManager(1, 5, PagerGridLayoutManager.HORIZONTAL);
        // One row of five icons per page, paged horizontally, so twelve icons make three pages;
        // the page listener keeps the dots in step.
        gridLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int totalPageNum) {

            }

            @Override
            public void onPageSelect(int selectedPageIndex) {
                // Relies on the dots having ids 0 to count-1 as set in loadHomeIcons; with one
                // page no dots exist, and checking an id with no matching view changes no button.
                pageRadioGroup.check(selectedPageIndex);
            }
        });
        // Assigned after the listener is installed; the listener only reads it once a page is
        // selected, which needs loaded icons.
        pageRadioGroup = (RadioGroup) headerView.findViewById(R.id.page_rg);

        gridLayoutManager.setChangeSelectInScrolling(true);

        gridRecycler.setLayoutManager(gridLayoutManager);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(gridRecycler);
        iconAdapter = new HomeIconAdapter(context,R.layout.service_home_grid_item2,iconItems);
        gridRecycler.setAdapter(iconAdapter);
        iconAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ids come from the server module list: several open BaoYouActivity with different
                // type extras, others open fixed activities or web pages, "12" and "18" do
                // nothing, and unknown ids open the entry's own url titled with its name.
                switch (iconItems.get(position).id) {
                    case "1":
                        Intent intent = new Intent(getActivity(), BaoYouActivity.class);
                        intent.putExtra("type", "20");
                        startActivity(intent);
                        break;

                    case "2":
                        Intent intent2 = new Intent(getActivity(), BaoYouActivity.class);
                        intent2.putExtra("type", "9");
                        startActivity(intent2);
                        break;

                    case "3":
                        Intent intent1 = new Intent(getActivity(), BaoYouActivity.class);
                        intent1.putExtra("type", "2");
                        startActivity(intent1);
                        break;

                    case "4":
                        Intent intent3 = new Intent(getActivity(), BaoYouActivity.class);
                        intent3.putExtra("type", "5");
                        startActivity(intent3);
                        break;

                    case "5":
                        Intent intent4 = new Intent(getActivity(), BaoYouActivity.class);
                        intent4.putExtra("type", "4");
                        startActivity(intent4);
                        break;

                    case "6":
                        Intent intenta = new Intent(context, WebViewActivity.class);
                        intenta.putExtra("title","天猫超市");
                        intenta.putExtra("url","https://chaoshi.tmall.com/?targetPage=index");
                        startActivity(intenta);
                        break;

                    case "7":
                        Intent intent5 = new Intent(getActivity(), BaoYouActivity.class);
                        intent5.putExtra("type", "1");
                        startActivity(intent5);
                        break;

                    case "8":
                        openActivity(PHBActivity.class);
                        break;

                    case "9":
                        Intent intent6 = new Intent(getActivity(), BaoYouActivity.class);
                        intent6.putExtra("type", "22");
                        startActivity(intent6);
                        break;

                    case "10":
                        openActivity(PddActivity.class);
                        break;

                    case "11":
                        openActivity(JdActivity.class);
                        break;

                    // "12" and "18" are matched on purpose so they never reach the default
                    // web-page branch.
                    case "12":
                    case "18":
                        break;

                    case "13":
                        openActivity(NewClassActivity.class);
                        break;

                    case "14":
                        Intent intent12 = new Intent(context,WebViewActivity.class);
                        intent12.putExtra("title","拉新活动");
                        // The uid preference, empty when unset, is appended as the last path
                        // segment; banner type "10" opens the same page.
                        intent12.putExtra("url","http://api.shop.example/wap.php/Rookie/index/uid/"+SpUtils.getString(context,"uid",""));
                        startActivity(intent12);
                        break;

                    case "15":
                        openActivity(ZeroBuyActivity.class);
                        break;

                    case "16":
                        // Same bonus request as banner types "7" and "8".
                        receiveNewYearBonus();
                        break;

                    case "17":
                        openActivity(DailyBonusActivity.class);
                        break;

                    case "19":
                        Intent intent13 = new Intent(getActivity(), BaoYouActivity.class);
                        intent13.putExtra("type", "23");
                        startActivity(intent13);
                        break;

                    case "20":
                        Intent intenta2 = new Intent(context, WebViewActivity.class);
                        intenta2.putExtra("title","天猫国际");
                        intenta2.putExtra("url","https://pages.tmall.com/wow/jinkou/act/zhiyingchaoshi?from=zebra:offline");
                        startActivity(intenta2);
                        break;

                    case "21":
                        openActivity(PinPaiActivity.class);
                        break;

                    case "22":
                        Intent intenta5 = new Intent(context, WebViewActivity.class);
                        intenta5.putExtra("title","生活券");
                        intenta5.putExtra("url","http://www.quanmama.com/t/couponExport/couponList.aspx?categoryid=5475");
                        startActivity(intenta5);
                        break;

                    case "23":
                        Intent intent7 = new Intent(context,DailyBonusActivity.class);
                        startActivity(intent7);
                        break;

                    case "24":
                        Intent intent8 = new Intent(context,CommissionPhbActivity.class);
                        startActivity(intent8);
                        break;

                    case "25":
                        Intent intent9 = new Intent(context, WebViewActivity.class);
                        intent9.putExtra("title","天猫美妆");
                        intent9.putExtra("url","https://meizhuang.tmall.com");
                        startActivity(intent9);
                        break;

                    case "26":
                        Intent intenta4 = new Intent(context, WebViewActivity.class);
                        intenta4.putExtra("title","飞猪旅行");
                        intenta4.putExtra("url","https://h5.m.taobao.com/trip/wx-random-door/index/index.html");
                        startActivity(intenta4);
                        break;

                    case "27":
                        // DouActivity receives its id "0" through a Bundle passed to openActivity
                        // rather than an Intent extra.
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("id","0");
                        openActivity(DouActivity.class,bundle2);
                        break;

                    default:
                        // Unknown ids open the entry's url in WebViewActivity, titled with the
                        // entry's name; the url is passed on as received.
                        Intent intent20 = new Intent(context, WebViewActivity.class);
                        intent20.putExtra("title",iconItems.get(position).name);
                        intent20.putExtra("url",iconItems.get(position).url);
                        startActivity(intent20);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Icons load at once, while banners and articles wait for the delayed runnable below.
        loadHomeIcons();
        //header结束

        //添加监听事件
        highlightsAdapter.setOnGoodsClickListener(new TodayHighlightsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(String num_iid) {
                loadGoodsDetail(num_iid);
            }
        });
        //添加HeaderAndFooterWrapper
        headerWrapper = new HeaderAndFooterWrapper(highlightsAdapter);
        headerWrapper.addHeaderView(headerView);
        homeRecyclerView.setAdapter(headerWrapper);
        //延迟触发首次刷新并加载头部数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after initViews; autoRefresh triggers onRefresh, which loads both
                // order lists and the first goods page, while articles and banners fill the
                // header. loadOnStart is empty.
                refreshLayout.autoRefresh();
                loadOnStart();
                loadArticles();
                loadBanners();
            }
        }, 200);
    }
    //按第一个可见条目估算列表的滑动距离
    public long getScrollDistance() {
        // Estimate assumes every row is as tall as the first visible one: first visible position
        // 2, height 300 and top -50 give 2*300+50 = 650. At the very top, position 0 with top 0
        // gives 0, which the listener uses to hide bgHead2.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        int itemHeight = firstVisiableChildView.getHeight();
        return (firstVisibleItemPosition) * itemHeight - firstVisiableChildView.getTop();
    }
    /**
     * Login singleton fetched in onCreateView; checkTaobaoBinding uses it to show login and to
     * read the session user id.
     */
    private AlibcLogin alibcLogin;
    /**
     * Detail fetched by the latest loadGoodsDetail; couponHandler and reportStatistics read it
     * later, so a newer fetch replaces it before an earlier flow ends.
     */
    private PromotionDetailsBean promotionDetails;

    /**
     * Posts the stored token and the derived bind code; OkHttp callbacks run off the main thread,
     * so UI work goes through runOnUiThread or couponHandler.post. Code "0" sends message 1 to
     * couponHandler to open the coupon; another code, a network failure or bad JSON shows a toast.
     */
    private void bindTaobaoAccount(String tb_uid) {
        final OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("token", SpUtils.getString(context,"token",""))
                .add("tb_uid", tb_uid)
                .build();
        Request request = new Request.Builder()
                .url("https://api.shop.example/app.php?c=User&a=bindingTaobao")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                couponHandler.post(() -> Toast.makeText(context, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                // A detached fragment drops the response without any toast.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if ("0".equals(jsonObject.getString("code"))){//绑定成功
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The what value 1 is not checked by handleMessage; sending any
                                // message continues the coupon flow.
                                couponHandler.sendEmptyMessage(1);
                            }
                        });
                    }else{//绑定失败
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "绑定淘宝账号失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    couponHandler.post(() -> Toast.makeText(context, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
                }
            }
        });
    }

    /**
     * Posts the token to ask whether an account is bound. "N" shows the login dialog and binds
     * after login; any other is_binding value, including a missing key for which optString returns
     * "", counts as bound and sends msgWhat to couponHandler. A missing data object throws
     * JSONException and shows the failure toast.
     */
    private void checkTaobaoBinding(final int msgWhat) {
        final OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("token", SpUtils.getString(context,"token",""))
                .build();
        Request request = new Request.Builder()
                .url("https://api.shop.example/app.php?c=User&a=whetherBindingTaobao")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                couponHandler.post(() -> ToastUtils.showShortToast(context, "获取领券链接失败"));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String code = jsonObject.getString("code");
                    // The code field is read but does not affect the outcome; only is_binding
                    // decides the branch.
                    if ("N".equals(jsonObject.getJSONObject("data").optString("is_binding"))){//未绑定
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shown on the UI thread; onSuccess then derives the bind code
                                // from the session user id.
                                alibcLogin.showLogin(new AlibcLoginCallback() {
                                    @Override
                                    public void onSuccess(int loginResult, String token, String oriToken) {
                                        String userid = alibcLogin.getSession().userid;
                                        if (userid == null){
                                            return;
                                        }
                                        // Only ids longer than six characters produce a bind code;
                                        // a null id or a shorter one ends the flow with no
                                        // message.
                                        int len = userid.length();
                                        if (len > 6) {
                                            //取淘宝用户id后6位打乱顺序作为绑定码
                                            String temp = userid.substring(len-6, len);
                                            // Takes the last six characters and joins the split
                                            // pieces in index order 0,1,4,5,2,3, moving the last
                                            // pair ahead of the middle pair.
                                            String[] chars = temp.split("");
                                            String bind_code = chars[0]+chars[1]+chars[4]+chars[5]+chars[2]+chars[3];
                                            bindTaobaoAccount(bind_code);
                                        }
                                    }
                                    @Override
                                    public void onFailure(int code, String msg) {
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
                    }else {//已绑定
                        couponHandler.sendEmptyMessage(msgWhat);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    couponHandler.post(() -> ToastUtils.showShortToast(context, "获取领券链接失败"));
                }
            }
        });
    }

    /**
     * One-way statistics post for the current promotionDetails; success only logs the body and
     * failure is ignored.
     */
    private void reportStatistics() {
        RequestParams params = new RequestParams();
        params.put("num_iid",promotionDetails.getNum_iid());
        params.put("type","1");
        // have_yj is "2" only when the commission equals "" or "null"; any other value, including
        // null, gives "1", because equals on the literal returns false for null.
        params.put("have_yj",!"".equals(promotionDetails.getCommission()) && !"null".equals(promotionDetails.getCommission()) ? "1" : "2");
        HttpClient.request("http://api.shop.example/app.php?c=User&a=statistics", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("wqeweq",response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

            }
        });
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        //scrollBanner
        scrollBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the article after the ticker's current position, wrapping to 0 at the last
                // index: with three articles, position 0 opens index 1 and position 2 opens index
                // 0. Title and id use the same index through two equivalent conditions.
                if (articleList.size() > 0){
                    Intent intent = new Intent(context,NewsActivity.class);
                    intent.putExtra("title", articleList.get(scrollBanner.getCurrentPosition()==articleList.size()-1 ? 0 : scrollBanner.getCurrentPosition()+1).getTitle());
                    intent.putExtra("article_id", articleList.get(scrollBanner.getCurrentPosition()!=articleList.size()-1 ? scrollBanner.getCurrentPosition()+1 : 0).getArticle_id());
                    startActivity(intent);
                }

            }
        });
       //banner点击
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // Type "12" needs a logged-in user; without one it opens WelActivity with a toast
                // and stops.
                if ("12".equals(bannerList.get(position).getType())){
                    if (CaiNiaoApplication.getUserInfo() == null){
                        openActivity(WelActivity.class);
                        ToastUtils.showLongToast(context,"请先登录");
                        return;
                    }
                    openActivity(PriceListActivity.class);
                    return;
                }
                // Type "2" copies type_value to the clipboard and launches the app with that
                // package name; when it is not installed it toasts and falls through to the href
                // checks.
                if ("2".equals(bannerList.get(position).getType())){//打开淘宝
                    Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                    if (launchIntentForPackage != null) {
                        ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label", bannerList.get(position).getType_value());
                        cmb.setPrimaryClip(clipData);
                        startActivity(launchIntentForPackage);
                        return;
                    }else {
                        ToastHelper.show(context,"未安装淘宝客户端");
                    }
                }else if ("3".equals(bannerList.get(position).getType())){
                    // Types "3" and "4" both open type_value with ACTION_VIEW; "3" then continues
                    // to the href checks below, while "4" returns.
                    Uri uri = Uri.parse(bannerList.get(position).getType_value());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }else if ("4".equals(bannerList.get(position).getType())){
                    Uri uri = Uri.parse(bannerList.get(position).getType_value());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return;
                } else if ("6".equals(bannerList.get(position).getType())){//活动
                    Intent intent20 = new Intent(context, WebViewActivity.class);
                    intent20.putExtra("title", "年货节");
                    // Type "6" hands WebViewActivity an empty url.
                    intent20.putExtra("url","");
                    startActivity(intent20);
                    return;
                } else if ("7".equals(bannerList.get(position).getType()) || "8".equals(bannerList.get(position).getType())){//活动
                    receiveNewYearBonus();
                    return;
                } else if ("9".equals(bannerList.get(position).getType())){//商品
                    loadGoodsDetail(bannerList.get(position).getType_value());
                    return;
                }else if ("10".equals(bannerList.get(position).getType())){//拉新活动
                    // Type "10" opens the uid page and then, with no return, continues to the href
                    // checks.
                    Intent intent20 = new Intent(context, WebViewActivity.class);
                    intent20.putExtra("title", "拉新活动");
                    intent20.putExtra("url","http://api.shop.example/wap.php/Rookie/index/uid/"+SpUtils.getString(context,"uid",""));
                    startActivity(intent20);
                }
                // Reached only by types without an early return; an empty href stops here,
                // otherwise the markers are tested with contains in order and any other href opens
                // in the web view.
                if ("".equals(bannerList.get(position).getHref())){
                    return;
                }
                if (bannerList.get(position).getHref().contains("zalnovio://toShare")){
                    openActivity(MyShareUrlActivity.class);
                }else if (bannerList.get(position).getHref().contains("zalnovio://toTaobao")){
                    Intent intent20 = new Intent(context, BaoYouActivity.class);
                    intent20.putExtra("type","20");
                    startActivity(intent20);
                }else if (bannerList.get(position).getHref().contains("zalnovio://toUserInfo")){
                    openActivity(MyInformationActivity.class);
                }else if (bannerList.get(position).getHref().contains("zalnovio://toDetail")){
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", bannerList.get(position).getTitle());
                    // The phone parameter is left empty for logged-out users.
                    intent.putExtra("url","http://pages.shop.example/getfreecode.html?phone="+(CaiNiaoApplication.getUserInfo()==null ? "" : CaiNiaoApplication.getUserInfo().user_msg.phone));
                    startActivity(intent);
                }else if (bannerList.get(position).getHref().contains("zalnovio://toCooperate")){
                    Intent intent = new Intent(context,FeedBackActivity.class);
                    // FeedBackActivity receives type as the int 2, not a string.
                    intent.putExtra("type",2);
                    startActivity(intent);
                }else {
                    Intent intent20 = new Intent(context, WebViewActivity.class);
                    intent20.putExtra("title", bannerList.get(position).getTitle());
                    intent20.putExtra("url",bannerList.get(position).getHref());
                    startActivity(intent20);
                }
            }
        });
        //RefreshLayout.下拉刷新事件
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each branch raises pageIndex before asking for the next page; when hasNextPage
                // is false it shows a toast and puts the footer into its no-more-data state.
                switch (selectedTab){
                    case 0:
                        if (hasNextPage){
                            // refreshMode 0 tells loadGoods to append instead of replacing.
                            refreshMode = 0;
                            pageIndex++;
                            loadGoods(tabKey, "必推精选", "服装");
                        }else {
                            showToast("没有更多数据了");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        break;
                    case 1:
                        if (hasNextPage){
                            refreshMode = 0;
                            pageIndex++;
                            loadGoods(tabKey, "", tabTitle);
                        }else {
                            showToast("没有更多数据了");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        break;
                }
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Paging is reset before any request so the first page is fetched; orders are
                // reloaded on every refresh, whichever tab is selected.
                pageIndex = 1;
                pageNumber = 1;
                hasNextPage = true;
                loadOrders(0);
                loadOrders(1);
                switch (selectedTab){
                    case 0:
                        refreshMode = 1;
                        // The tab 0 refresh always sorts by "tk_total_sales_des", while its
                        // load-more passes tabKey.
                        loadGoods("tk_total_sales_des", "必推精选","服装");
                        break;
                    case 1:
                        refreshMode = 1;
                        loadGoods(tabKey, "",tabTitle);
                        break;
                }
            }
        });
        //RecyclerScroll
        homeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // getScrollDistance is recomputed from the current layout on each call, so this
                // and the checks below all reflect the same scroll event.
                if (getScrollDistance() >= headerLayout.getMeasuredHeight()){
                    topTabRecycler.setVisibility(View.VISIBLE);
                }else {
                    topTabRecycler.setVisibility(View.GONE);
                }

                // Beyond bgHead2's height the bar is opaque; at exactly 0 it is hidden; in between
                // alpha = distance*255/height, so 100 px into a 200 px bar gives 127. mutate()
                // keeps this alpha off other drawables sharing the same state.
                if (getScrollDistance() > bgHead2.getMeasuredHeight()){
                    bgHead2.setVisibility(View.VISIBLE);
                    bgHead2.getBackground().mutate().setAlpha(255);
                }else if (getScrollDistance() == 0){
                    bgHead2.setVisibility(View.INVISIBLE);
                    return;
                }else {
                    bgHead2.setVisibility(View.VISIBLE);
                    bgHead2.getBackground().mutate().setAlpha((int) ((getScrollDistance()*1.0*255)/bgHead2.getMeasuredHeight()));
                }
            }
        });
    }
    int pageNumber = 1;

    /**
     * orderStatus 0 requests server status 0 into orders; 1 requests status 2 into historyOrders.
     * Without user info no request is made, so the refresh spinner is stopped by loadGoods.
     */
    private void loadOrders(final int orderStatus) {
        RequestParams params = new RequestParams();
        if (CaiNiaoApplication.getUserInfo() == null){
            return;
        }
        params.put("phone",CaiNiaoApplication.getUserInfo().user_msg.phone);
        params.put("orderStatus",orderStatus==1 ? 2 : 0);
        HttpClient.request("http://orders.shop.example/app/taoyx/orderList", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Both order requests and loadGoods stop the refresh, so the first response to
                // arrive ends the spinner.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                try {
                    JSONObject object  = new JSONObject(response);
                    String code = object.getString("code");
                    if ("200".equals(code)){
                        // Every successful response of either list overwrites schoolPhone;
                        // showCallDialog dials whichever value came last.
                        schoolPhone = object.getJSONObject("data").getJSONObject("expSchoolInfo").getString("schoolPhone");
                        JSONArray jsonArray = object.getJSONObject("data").getJSONObject("resultPage").getJSONArray("records");
                        if (orderStatus == 0){
                            orders.clear();
                        }else {
                            historyOrders.clear();
                        }
                        // Keeps the first four records: with seven records, indexes 0 to 3 are
                        // added and the loop breaks at 4.
                        for (int i = 0;i < jsonArray.length();i++){
                            if (i < 4){
                                if  (orderStatus == 0){
                                    orders.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(),TyxOrderBean.class));
                                }else {
                                    historyOrders.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(),TyxOrderBean.class));
                                }
                            }else {
                                break;
                            }
                        }
                        if (orderStatus == 0){
                            orderAdapter.notifyDataSetChanged();
                            if (orders.size() > 0){
                                orderLayout.setVisibility(View.VISIBLE);
                            }else {
                                orderLayout.setVisibility(View.GONE);
                            }
                        }else {
                            historyAdapter.notifyDataSetChanged();
                            if (historyOrders.size() > 0){
                                historyLayout.setVisibility(View.VISIBLE);
                            }else {
                                historyLayout.setVisibility(View.GONE);
                            }
                        }
                        // The share block shows only while both lists are empty; since the two
                        // requests finish independently, the later response sets its final state.
                        if (orders.size() + historyOrders.size() <= 0){
                            headerView.findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
                        }else {
                            headerView.findViewById(R.id.ll_share).setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

            }
        });
    }

    private String schoolPhone = "";
    private RecyclerView historyRecycler;

    /**
     * printStatus "0" makes the first button cancel through cancelOrder and the second just close;
     * any other status makes the second button sign through completeOrder and the first just
     * close. The click handlers read orders at position again, so they see the list as it is at
     * click time.
     */
    private void showConfirmDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ac_dialog4, null);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        TextView ss = (TextView) layout.findViewById(R.id.ss);
        final TextView one = (TextView) layout.findViewById(R.id.txt_one);
        final TextView two = (TextView) layout.findViewById(R.id.txt_two);
        if (orders.get(position).printStatus.equals("0")){
            one.setText("确认取消");
            two.setText("暂不取消");
            ss.setText("确定要取消订单?取消订单后，对应已使用的免单码将退回账户");
        }else {
            one.setText("暂不签收");
            two.setText("确认签收");
            ss.setText("请确认快递是否已送达再进行操作，如果快递送达后不签收，3天后将自动签收");
        }
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orders.get(position).printStatus.equals("0")){
                    cancelOrder(position);
                }
                dialog.dismiss();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orders.get(position).printStatus.equals("0")){
                    dialog.dismiss();
                }else {
                    completeOrder(position);
                    dialog.dismiss();
                }
            }
        });
        // Transparent window background with 40 px side padding shows only the custom layout;
        // tapping outside does not close the dialog.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getDecorView().setPadding(40, 0, 40, 0);
        dialog.show();
    }

    /**
     * Shows the order's expMessage; the phone row dials schoolPhone with ACTION_CALL when
     * CALL_PHONE is granted, otherwise it requests the permission with request code 1 and does not
     * dial.
     */
    private void showCallDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ac_dialog5, null);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        TextView ss = (TextView) layout.findViewById(R.id.ss);
        ss.setText(orders.get(position).expMessage);
        layout.findViewById(R.id.ll_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After granting, the user has to tap the phone row again, because the permission
                // result does not start the call.
                if (EasyPermissions.hasPermissions(context,Manifest.permission.CALL_PHONE)){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + schoolPhone);
                    intent.setData(data);
                    startActivity(intent);
                }else {
                    EasyPermissions.requestPermissions((Activity) context,"拨打电话需要电话权限",1,new String[]{Manifest.permission.CALL_PHONE});
                }
            }
        });
        layout.findViewById(R.id.txt_twosd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getDecorView().setPadding(40, 0, 40, 0);
        dialog.show();
    }

    /**
     * Signs the order by its rowguid with a loading indicator from onStart to onFinish; success
     * reloads both lists because the order leaves the pending list, and another code shows the
     * server's message.
     */
    private void completeOrder(final int position) {
        RequestParams params = new RequestParams();
        params.put("rid",orders.get(position).rowguid);
        HttpClient.request("http://orders.shop.example/app/taoyx/completeOrder", params, new TextHttpResponseHandler() {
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
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if ("200".equals(code)){
                        ToastUtils.showLongToast(context,"签收成功");
                        loadOrders(0);
                        loadOrders(1);
                    }else {
                        ToastUtils.showLongToast(context,object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

            }
        });
    }

    /**
     * Cancels by rowguid; success reloads only the pending list, leaving history as it is.
     */
    private void cancelOrder(final int position) {
        RequestParams params = new RequestParams();
        params.put("rid",orders.get(position).rowguid);
        HttpClient.request("http://orders.shop.example/app/taoyx/cancelOrder", params, new TextHttpResponseHandler() {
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
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if ("200".equals(code)){
                        ToastUtils.showLongToast(context,"取消成功");
                        loadOrders(0);
                    }else {
                        ToastUtils.showLongToast(context,object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

            }
        });
    }

    /**
     * Both params and signParams get the same five fields, and sign is computed from the map, so a
     * field added to one must also go in the other. The timestamp is in seconds: 1700000000123 ms
     * becomes "1700000000".
     */
    private void receiveNewYearBonus() {
        String dataType=PddClient.data_type;
        String version= PddClient.version;
        String timestamp = String.valueOf(System.currentTimeMillis()/1000);
        RequestParams params = new RequestParams();
        params.put("data_type", dataType);
        params.put("version", version);
        params.put("timestamp", timestamp);
        params.put("token", SpUtils.getString(context,"token",""));
        params.put("type", "hkx.UserBalanceRecord.receiveBonus");
        Map<String, String> signParams = new HashMap<>();
        signParams.put("data_type", dataType);
        signParams.put("version",  version);
        signParams.put("timestamp", timestamp);
        signParams.put("token", SpUtils.getString(context,"token",""));
        signParams.put("type", "hkx.UserBalanceRecord.receiveBonus");
        // sign is added to the request only, after signing, so it is not part of its own input.
        String sign = PddClient.getAppSign(signParams);
        params.put("sign",sign);
        HttpClient.request("http://api.shop.example/app.php?c=UserBalanceRecord&a=receiveBonus", params, new TextHttpResponseHandler() {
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
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt returns 0 for a missing or non-numeric code, which counts as success;
                    // money is read with getString, so a missing money field throws, is caught,
                    // and no screen opens. "hongbao" is set to 1 whatever the code.
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    Intent intent = new Intent(context,QdActivity.class);
                    intent.putExtra("money",object.getString("money"));
                    SpUtils.putInt(context,"hongbao",1);
                    if (code == 0){
                        intent.putExtra("mess","新年红包已存至余额~");
                    }else {
                        intent.putExtra("mess",msg);
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

            }
        });
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared) { //视图准备好后才加载数据
            // loadData is empty, so nothing loads here; data arrives through the delayed runnable
            // in initViews.
            loadData();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration in onCreateView so events stop reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View v) {
        // Handles the header views registered in initViews; several shortcuts open BaoYouActivity
        // with the same type extras as grid ids.
        switch (v.getId()) {
            case R.id.tv_title_content://跳转到搜索页面
                openActivity(SearchActivity.class);
                break;
                case R.id.tv_right:
                    openActivity(SysMessageActivity.class);
                    break;
            case R.id.ll_home_one:
                openActivity(ZeroBuyActivity.class);
                break;
            case R.id.ll_home_two:
                openActivity(PHBActivity.class);
                break;
            case R.id.ll_home_three:
                Intent intent2 = new Intent(getActivity(), BaoYouActivity.class);
                intent2.putExtra("type", "4");
                startActivity(intent2);
                break;
            case R.id.ll_home_four:
                Intent intent3 = new Intent(getActivity(), BaoYouActivity.class);
                intent3.putExtra("type", "22");
                startActivity(intent3);
                break;
            case R.id.ll_home_five:
                Intent intent1 = new Intent(getActivity(), BaoYouActivity.class);
                intent1.putExtra("type", "2");
                startActivity(intent1);
                break;
            case R.id.ll_home_six:
                Intent intent = new Intent(getActivity(), BaoYouActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }

    /**
     * Starts the coupon flow behind a loading indicator: success stores promotionDetails and calls
     * checkTaobaoBinding(1), an error response shows its message, and a network failure toasts the
     * raw body.
     */
    private void loadGoodsDetail(String num_iid) {
        RequestParams params = new RequestParams();
        params.put("num_iid",num_iid);
        HttpClient.request("http://api.shop.example/app.php?c=Tbk&a=getGoodsMsg", params, new JsonCallback<PromotionDetailsBean>(
                new TypeToken<com.zalnovio.tyx.bean.Response<PromotionDetailsBean>>() {}
        ) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                showToast(responseBody);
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
            public void onSuccess(int statusCode, com.zalnovio.tyx.bean.Response<PromotionDetailsBean> response) {
                // If the screen is gone the result is dropped, so no binding check or login starts
                // for a destroyed activity.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                if (response.isSuccess()) {
                    promotionDetails = response.getData();
                    checkTaobaoBinding(1);
                }else {
                    showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    protected void startActivityWithExtras(String key1, String value1, Serializable dataList, Intent intent) {
        super.startActivityWithExtras(key1, value1, dataList, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Requests page pageIndex with the given sort, name and q values; refreshMode, set by the
     * caller before the call, decides whether results replace or extend highlights.
     */
    private synchronized void loadGoods(String sort,String name, String tabTitle){
        RequestParams params = new RequestParams();
        params.put("sort",sort);
        params.put("name",name);
        params.put("q",tabTitle);
        params.put("page",pageIndex);
        HttpClient.request("http://api.shop.example/app.php?c=Tbk&a=getGoodsList",params,new JsonCallback<TodayHighlightsBean2>(
                new TypeToken<com.zalnovio.tyx.bean.Response<TodayHighlightsBean2>>() {}
        ) {
            @Override
            public void onSuccess(int statusCode, com.zalnovio.tyx.bean.Response<TodayHighlightsBean2> response) {
                if (response.isSuccess()){
                    //下拉刷新替换，上拉加载追加
                    if (refreshMode == 1){
                        highlights.clear();
                    }
                    highlights.addAll(response.getData().list);
                    // Twenty items count as a full page: 20 results keep load-more going, 19 mark
                    // the last page.
                    hasNextPage = response.getData().list.size() >= 20;
                    headerWrapper.notifyDataSetChanged();
                }else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs on success and failure alike, stopping whichever refresh or load-more
                // indicator is showing.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Loads cat_id 3 banners and replaces bannerList; image paths are relative and get the API
     * host prefixed in the same order, and an empty list hides the carousel.
     */
    private void loadBanners(){
        RequestParams params = new RequestParams();
        params.put("cat_id",3);
        HttpClient.request("http://api.shop.example/app.php?c=Banner&a=getBannerList",params,new JsonCallback<BannerBean>(
                new TypeToken<com.zalnovio.tyx.bean.Response<BannerBean>>() {}
        ) {
            @Override
            public void onSuccess(int statusCode, com.zalnovio.tyx.bean.Response<BannerBean> response) {
                if (response.isSuccess()){
                    bannerList.clear();
                    bannerList.addAll(response.getData().getList());
                    List<String> temps = new ArrayList<>();
                    for (int i=0;i < bannerList.size();i++){
                        // Each URL keeps the index of its entry, which keeps click positions and
                        // bannerList in step.
                        temps.add("http://api.shop.example"+bannerList.get(i).getImg());
                    }
                    if (bannerList.size() <= 0){
                        bannerView.setVisibility(View.GONE);
                    }else {
                        bannerView.setVisibility(View.VISIBLE);
                        // The creator returns a new BannerImageHolder per page; start() then runs
                        // the carousel.
                        bannerView.setPages(temps, new com.zhouwei.mzbanner.holder.MZHolderCreator<BannerImageHolder>() {
                            @Override
                            public BannerImageHolder createViewHolder() {
                                return createHolder();
                            }

                            public BannerImageHolder createHolder() {
                                return new BannerImageHolder();
                            }
                        });
                        bannerView.start();
                    }
                }else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

            }
        });

    }
    /**
     * Loads cat_id 4 articles into the ticker, replacing the previous list only when the response
     * has entries.
     */
    private void loadArticles(){
        RequestParams params = new RequestParams();
        params.put("cat_id",4);
        HttpClient.request("http://api.shop.example/app.php?c=Article&a=getArticleList",params,new JsonCallback<MessageCenterBean>(
                new TypeToken<com.zalnovio.tyx.bean.Response<MessageCenterBean>>() {}
        ) {
            @Override
            public void onSuccess(int statusCode, com.zalnovio.tyx.bean.Response<MessageCenterBean> response) {
                if (response.isSuccess()){
                    // An empty result returns before clearing, so the ticker keeps its previous
                    // articles.
                    if (response.getData().getList().size()<=0){
                        return;
                    }
                    articleList.clear();
                    articleList.addAll(response.getData().getList());
                    List<String> temp = new ArrayList<>();
                    for (int i=0;i<articleList.size();i++){
                        temp.add(articleList.get(i).getTitle());
                    }
                    // The first title is appended again at the end, so titles A, B, C become A, B,
                    // C, A; after the empty check above this condition always holds.
                    if (articleList.size() > 0){
                        temp.add(articleList.get(0).getTitle());
                    }
                    scrollBanner.setList(temp);
                    scrollBanner.startScroll();
                }else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

            }
        });
    }
    /**
     * Appends visible modules to iconItems and builds one dot per page; it does not clear earlier
     * entries or dots and is called once from initViews.
     */
    private void loadHomeIcons(){
        HttpClient.request("http://api.shop.example/app.php?c=Diy&a=set",new RequestParams(),new JsonCallback<SetBean>(
                new TypeToken<com.zalnovio.tyx.bean.Response<SetBean>>() {}
        ) {

            @Override
            public void onSuccess(int statusCode, com.zalnovio.tyx.bean.Response<SetBean> response) {
                if (response.isSuccess()){
                    for (int i=0;i < response.getData().moduleList.size();i++){
                        if ("Y".equals(response.getData().moduleList.get(i).is_index_show)){
                            iconItems.add(response.getData().moduleList.get(i));
                        }
                    }
                    // Integer division gives the page count: 12 icons give 11/5+1 = 3, 5 give 1,
                    // and 0 give 1 because -1/5 truncates to 0.
                    int count = (iconItems.size()-1)/5+1;//算出图标要分成多少页
                    if (count <= 1){//只有1页就不需要创建指示按钮
                    }else {
                        for(int i = 0 ; i < count ; i++){//用for-->count循环创建指示按钮RadioButton
                            RadioButton item = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_page_group,null);
                            // The id equals the page index, matching the selectedPageIndex that
                            // onPageSelect passes to check.
                            item.setId(i);
                            if(i == 0){ // 默认第1个指示按钮是被选中状态
                                item.setChecked(true);
                            }
                            pageRadioGroup.addView(item); //把按钮添加到RadioGroup中
                        }
                    }
                    // Notified after the dots are built, so the first page and its selected dot
                    // appear together.
                    iconAdapter.notifyDataSetChanged();
                }else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

            }
        });
    }
    /**
     * Collapsed-bar copies of the header's search and message buttons, bound by ButterKnife
     * instead of setOnClickListener.
     */
    @OnClick({R.id.tv_title_content2,R.id.tv_right2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_content2:
                openActivity(SearchActivity.class);
                break;
            case R.id.tv_right2:
                openActivity(SysMessageActivity.class);
                break;
        }
    }
    /**
     * Empty; lazyLoad calls it once the view is prepared.
     */
    private void loadData() {
    }
    private void loadOnStart() {
    }


    /**
     * Carousel page holder: createView inflates img_t and keeps its ImageView, and onBind loads
     * the page's URL into that view with Glide.
     */
    class BannerImageHolder implements com.zhouwei.mzbanner.holder.MZViewHolder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.img_t, null);
            imageView = (ImageView) view.findViewById(R.id.img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // The field set in createView is the target, so onBind must follow createView on the
            // same holder.
            Glide.with(context).load(data).into(imageView);
        }

    }
}
