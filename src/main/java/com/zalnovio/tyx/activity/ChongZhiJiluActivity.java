/*
 * Lists the current user's payment records. initView attaches TyxChongZhiAdapter over the orders
 * list to a vertical RecyclerView. initData requests payList with the user's uid and makes txt_num
 * close the screen. The reply is parsed by hand: code "200" means each element of data is turned
 * by Gson into a TyxOrderBean and appended to orders, and then the adapter is refreshed. Any other
 * code toasts the server message, and an empty result swaps the list for the ll_no layout.
 */
package com.zalnovio.tyx.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.CaiNiaoApplication;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.adapter.TyxChongZhiAdapter;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.bean.TyxOrderBean;
import com.zalnovio.tyx.http.HttpClient;
import com.google.gson.Gson;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChongZhiJiluActivity extends BaseActivity {
    @BindView(R.id.home_grid)
    RecyclerView homeGrid;
    /**
     * The adapter was given this same list object, so appending to it and calling
     * notifyDataSetChanged is how rows appear. Replacing the list would disconnect the adapter.
     */
    private List<TyxOrderBean> orders = new ArrayList<>();
    TyxChongZhiAdapter adapter;


    @Override
    protected void initView() {
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        setContentView(R.layout.activity_chognzhijilu);
        ButterKnife.bind(this);
        adapter = new TyxChongZhiAdapter(R.layout.item_chongji_jilu, orders);
        homeGrid.setLayoutManager(new LinearLayoutManager(this));
        homeGrid.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        loadOrders();
        // txt_num acts as a close button on this screen.
        findViewById(R.id.txt_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void loadOrders() {
        RequestParams requestParams = new RequestParams();
        // Requires user info to be loaded, because uid is read from it without a check.
        requestParams.put("userId", CaiNiaoApplication.getUserInfo().user_msg.uid);
        HttpClient.request("http://pay.shop.example/app/taoyx/pay/payList", requestParams, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // getString also turns a numeric code into text, so both 200 and "200" take
                    // this branch.
                    if ("200".equals(jsonObject.getString("code"))){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Gson gson = new Gson();
                            // Each array element is written back to JSON text and then parsed into
                            // a TyxOrderBean.
                            TyxOrderBean orderBean = gson.fromJson(jsonArray.getJSONObject(i).toString(), TyxOrderBean.class);
                            orders.add(orderBean);
                        }

                        // Checked after parsing: with zero records, the list and ll_topd are
                        // hidden and the ll_no empty state is shown.
                        if (orders.size() == 0) {
                            homeGrid.setVisibility(View.GONE);
                            findViewById(R.id.ll_no).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_topd).setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.showLongToast(ChongZhiJiluActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * img_back also closes the screen.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
