/*
 * Shows the recharge price packages for the user's school in a three-column grid and takes payment
 * for one of them by Alipay or WeChat. Tapping a package stores its id and position, fills in the
 * payment panel and shows it over a mask. The pay button then calls payByAlipay or payByWechat,
 * depending on which box is checked. The Alipay result comes back through payHandler. A WeChat
 * success is detected in onResume from a "pay" flag in shared preferences. Both success paths read
 * the amount and count from orderList at selectedPosition and open ChengGongActivity.
 */
package com.zalnovio.tyx.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.msebera.android.httpclient.Header;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.CaiNiaoApplication;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.adapter.TyxChongZhiAdapter;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.bean.PayResult;
import com.zalnovio.tyx.bean.TyxOrderBean;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.utils.DateUtils;
import com.google.gson.Gson;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值套餐列表，支持支付宝和微信支付
 */
public class PriceListActivity extends BaseActivity {

    @BindView(R.id.home_grid)
    RecyclerView homeGrid;
    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.rb_one)
    CheckBox rbOne;
    @BindView(R.id.rb_two)
    CheckBox rbTwo;
    @BindView(R.id.txt_name)
    TextView name;
    @BindView(R.id.btn_tx2)
    TextView btnTx;
    @BindView(R.id.ll_chognzhi)
    LinearLayout llChognzhi;
    /**
     * This is the same list object handed to the adapter, so loadPriceList fills it in place and
     * then only has to notify the adapter.
     */
    private List<TyxOrderBean> orderList = new ArrayList<>();
    TyxChongZhiAdapter adapter;
    /**
     * Stays empty until a package is tapped, and is sent as priceId by both payment requests.
     */
    String selectedPriceId = "";
    /**
     * Index into orderList that both success paths read. It defaults to 0, so a success reported
     * before any tap describes the first package.
     */
    int selectedPosition = 0;

    @Override
    protected void initView() {
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        // The layout must be set before ButterKnife.bind, because binding looks up views in it and
        // fails on any required id that is missing.
        setContentView(R.layout.activity_price_list);
        ButterKnife.bind(this);
        adapter = new TyxChongZhiAdapter(R.layout.item_tyx_chognzhi, orderList);
        homeGrid.setLayoutManager(new GridLayoutManager(this, 3));
        homeGrid.setAdapter(adapter);
        // The request is asynchronous, so the grid starts empty and fills when the response
        // arrives.
        loadPriceList();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                name.setText(orderList.get(position).num);
                selectedPriceId = orderList.get(position).id;
                selectedPosition = position;
                // For example, a totalAmount of "30" gives the label "立即支付(30元)".
                btnTx.setText("立即支付(" + orderList.get(position).totalAmount + "元)");
                llChognzhi.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the panel and mask. The selected id and position are kept
                // until the next tap.
                llChognzhi.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the user's school_id. On code "200", each element of the data array is parsed with
     * Gson into a TyxOrderBean and appended. Items are never cleared, so every call adds to what
     * is already listed. Any other code shows the server's message; parse errors are only printed,
     * and failed requests do nothing.
     */
    private void loadPriceList() {
        RequestParams params = new RequestParams();
        params.put("schoolId", CaiNiaoApplication.getUserInfo().user_msg.school_id);
        HttpClient.request("https://api.shop.example/app/taoyx/pay/priceList", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The code is read as a string, and only an exact "200" is treated as success.
                    if ("200".equals(object.getString("code"))) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            orderList.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), TyxOrderBean.class));
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showLongToast(PriceListActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * ll_one and ll_two make the two checkboxes behave as a single choice. The pay button starts
     * the request for the checked method and hides the panel at once, without waiting for the
     * payment result.
     */
    @OnClick({R.id.img_back, R.id.txt_jilu, R.id.txt_ma, R.id.ll_one, R.id.ll_two, R.id.btn_tx2, R.id.mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_jilu:
                openActivity(ChongZhiJiluActivity.class);
                break;
            case R.id.txt_ma:
                NewsActivity.start(PriceListActivity.this, "75", "充值协议");
                break;
            case R.id.ll_one:
                rbOne.setChecked(true);
                rbTwo.setChecked(false);
                break;
            case R.id.ll_two:
                rbOne.setChecked(false);
                rbTwo.setChecked(true);
                break;
            case R.id.btn_tx2:
                if (rbOne.isChecked()) {
                    payByAlipay();
                } else if (rbTwo.isChecked()) {
                    payByWechat();
                } else {
                    ToastUtils.showLongToast(this, "请选择支付方式");
                    // Returning here keeps the panel open so the user can still pick a method.
                    return;
                }
                llChognzhi.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pay 标记为 1 表示微信支付已成功
        if (SpUtils.getString(this, "pay", "0").toString().equals("1")) {
            // The flag is reset before the success screen opens, so later resumes of this activity
            // do not report the same payment again.
            SpUtils.putString(this, "pay", "0");
            showToast("支付成功");
            Bundle bundle = new Bundle();
            bundle.putString("money", orderList.get(selectedPosition).totalAmount);
            bundle.putString("num", orderList.get(selectedPosition).num);
            bundle.putString("time", DateUtils.formatDate(new Date()));
            bundle.putString("pay", "微信支付");
            openActivity(ChengGongActivity.class, bundle);
        }
    }

    /**
     * Posts the selected priceId and the user's uid. On code "200", it takes the order string from
     * data.body and runs PayTask.payV2 on a new thread, because that call blocks until the Alipay
     * flow ends. The result map then goes to payHandler as message 1. The loading indicator covers
     * only the server request, not the payment itself.
     */
    private void payByAlipay() {
        RequestParams params = new RequestParams();
        params.put("priceId", selectedPriceId);
        params.put("userId", CaiNiaoApplication.getUserInfo().user_msg.uid);
        HttpClient.request("https://api.shop.example/app/taoyx/pay/alipay/mobile", params, new TextHttpResponseHandler() {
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
                    if ("200".equals(object.getString("code"))) {
                        final String body = object.getJSONObject("data").getString("body");
                        final Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PriceListActivity.this);
                                Map<String, String> result = alipay.payV2(body, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                // Posting to the handler moves the result back to the thread that
                                // created payHandler, where the toast and activity start run.
                                payHandler.sendMessage(msg);

                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        ToastUtils.showLongToast(PriceListActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

            }
        });


    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is tied to
     * that thread's looper, and handleMessage runs there.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Only resultStatus "9000" takes the success branch. Any other value,
                    // including null, shows "支付失败".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        Bundle bundle = new Bundle();
                        bundle.putString("money", orderList.get(selectedPosition).totalAmount);
                        bundle.putString("num", orderList.get(selectedPosition).num);
                        bundle.putString("time", DateUtils.formatDate(new Date()));
                        bundle.putString("pay", "支付宝支付");
                        openActivity(ChengGongActivity.class, bundle);
                    } else {
                        showToast("支付失败");
                        return;
                    }
                }
                // A successful case 1 falls through to here, which only breaks.
                default:
                    break;
            }
        }
    };

    /**
     * Posts priceId and uid. From the "data" object it copies partnerid, prepayid, noncestr,
     * timestamp and sign into a PayReq with a fixed package value, then hands it to
     * CaiNiaoApplication.wxApi. The payment result is not handled here; onResume picks it up
     * through the "pay" flag.
     */
    private void payByWechat() {
        RequestParams params = new RequestParams();
        params.put("priceId", selectedPriceId);
        params.put("userId", CaiNiaoApplication.getUserInfo().user_msg.uid);
        HttpClient.request("https://api.shop.example/app/taoyx/pay/wechat/mobile", params, new TextHttpResponseHandler() {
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
                    if ("200".equals(object.getString("code"))) {
                        // If any of the five fields is missing, the error is printed and no
                        // request is sent to WeChat.
                        try {
                            JSONObject jsonObject = object.getJSONObject("data");
                            PayReq request = new PayReq();
                            request.appId = "YOUR_WECHAT_APP_ID";
                            request.partnerId = jsonObject.getString("partnerid");
                            request.prepayId = jsonObject.getString("prepayid");
                            request.nonceStr = jsonObject.getString("noncestr");
                            request.timeStamp = jsonObject.getString("timestamp");
                            request.packageValue = "Sign=WXPay";
                            request.sign = jsonObject.getString("sign");
                            CaiNiaoApplication.wxApi.sendReq(request);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showLongToast(PriceListActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

            }
        });
    }
}
