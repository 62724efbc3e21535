/*
 * Shows Vipptitem product cards and, on tap, runs a chain of asynchronous steps that ends with
 * opening the item's coupon link through AlibcTrade. A tap fetches promotion details into the
 * shared promotionDetails field, then asks the server whether the account behind the stored token
 * has a Taobao binding. If it does not, the Alibc login is shown and a derived id is posted to the
 * binding request. Either route ends by messaging handler, which reports a statistics hit and
 * opens coupon_click_url. Network callbacks arrive off the UI thread, so UI work goes back through
 * runOnUiThread or handler.post, and mContext must be an Activity for the casts to hold.
 */
package com.zalnovio.tyx.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.PromotionDetailsBean;
import com.zalnovio.tyx.bean.Response;
import com.zalnovio.tyx.bean.Vipptitem;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;
import com.zalnovio.tyx.widget.LoadingDialog;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandlistAdapter extends BaseQuickAdapter<Vipptitem, BaseViewHolder> {

    /**
     * Created lazily by showLoading and cleared by dismissLoading, so a request that starts after
     * a dismissal builds a fresh dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Every successful detail fetch overwrites this, and handler and reportStatistics use whatever
     * value is current when the message is handled.
     */
    private PromotionDetailsBean promotionDetails;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the adapter; msg.what is never read, so every message leads to the same
     * open-coupon step.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without fetched details there is no coupon URL to open.
            if (promotionDetails == null) {
                ToastUtils.showShortToast(mContext, "获取领券链接失败");
                return;
            }
            // Statistics are reported before the coupon page opens; reportStatistics reads
            // promotionDetails too, which the check above has shown to be non-null.
            reportStatistics();
            Map<String, String> exParams = new HashMap<>();
            // Opens coupon_click_url with OpenType.Native and the given taoke params; both trade
            // callbacks are empty, so the outcome of the page is not handled here.
            AlibcTrade.openByUrl((Activity) mContext, "", promotionDetails.getCoupon_click_url(), null, new WebViewClient(), new WebChromeClient(),
                    new AlibcShowParams(OpenType.Native), new AlibcTaokeParams("YOUR_TAOKE_PID","",""), exParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        }

                        @Override
                        public void onFailure(int i, String s) {
                        }
                    });
        }
    };
    private AlibcLogin alibcLogin = AlibcLogin.getInstance();

    public BrandlistAdapter(int layoutResId, @Nullable List<Vipptitem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Vipptitem item) {
        helper.setText(R.id.itemitem_name, item.itemtitle);
        // Appends a fixed size suffix to itempic before loading.
        Glide.with(mContext).load(item.itempic + "_310x310.jpg").into((ImageView) helper.getView(R.id.itemitem_img));
        helper.setText(R.id.itemitem_qhj, "券后价: ¥" + item.itemendprice);
        // Each bind replaces the listener, so the captured item always matches the row's current
        // data.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadGoodsDetail(item.itemid);
            }
        });
    }


    /**
     * Starts the chain. The loading dialog shows on start and hides on finish. A success response
     * stores the details and moves on to checkTaobaoBinding(1). A response whose isSuccess is
     * false ends after the dialog closes, with no message. A transport failure shows the
     * fetch-failed toast.
     */
    private void loadGoodsDetail(String num_iid) {
        RequestParams params = new RequestParams();
        params.put("num_iid", num_iid);

        HttpClient.request("http://shop.example/app.php?c=Tbk&a=getGoodsMsg", params, new JsonCallback<PromotionDetailsBean>(new TypeToken<Response<PromotionDetailsBean>>() {
        }) {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(int statusCode, Response<PromotionDetailsBean> response) {
                if (response.isSuccess()) {
                    promotionDetails = response.getData();
                    checkTaobaoBinding(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showShortToast(mContext, "获取领券链接失败");
            }
        });

    }

    /**
     * The field is cleared only when the dialog was showing; a dialog that was created but hidden
     * is kept and reused by the next showLoading.
     */
    protected void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Reuses an existing dialog, so repeated starts show one dialog rather than stacking new ones.
     */
    protected void showLoading() {
        if (loadingDialog == null && mContext != null) {
            loadingDialog = LoadingDialog.create(mContext);
            loadingDialog.setMessage("正在加载..");
        }
        loadingDialog.show();

    }


    /**
     * Final step for unbound accounts: posts the saved token and the derived tb_uid. A code of "0"
     * sends message 1 to handler to open the coupon. Any other code, a transport error or
     * unparseable JSON shows the bind-failed toast.
     */
    private void bindTaobaoAccount(String tb_uid) {
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("token", SpUtils.getString(mContext, "token", ""))
                .add("tb_uid", tb_uid)
                .build();
        Request request = new Request.Builder().url("https://shop.example/app.php?c=User&a=bindingTaobao")
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(() -> Toast.makeText(mContext, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is read and parsed on the OkHttp worker thread; only the UI work is
                // moved to the main thread.
                String string = response.body().string();
                try {
                    if ("0".equals(new JSONObject(string).getString("code"))) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        });
                    } else {
                        // Toasts must be shown on the UI thread
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "绑定淘宝账号失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(() -> Toast.makeText(mContext, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
                }
            }
        });
    }

    /**
     * Asks whether the token's account is bound. When is_binding is "N", the Alibc login opens on
     * the UI thread. Any other value, including a missing key, which optString turns into an empty
     * string, sends what straight to handler. A missing data object or malformed JSON lands in the
     * catch and shows the fetch-failed toast.
     */
    private void checkTaobaoBinding(final int what) {
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("token", SpUtils.getString(mContext, "token", ""))
                .build();
        Request request = new Request.Builder().url("https://shop.example/app.php?c=User&a=whetherBindingTaobao")
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(() -> ToastUtils.showShortToast(mContext, "获取领券链接失败"));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);
                    object.getString("code");
                    JSONObject data = object.getJSONObject("data");
                    if ("N".equals(data.optString("is_binding"))) {
                        //没有绑定，则绑定授权
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // showLogin is called inside runOnUiThread because it presents
                                // login UI.
                                alibcLogin.showLogin(new AlibcLoginCallback() {
                                    @Override
                                    public void onSuccess(int code, String s1, String nickname) {
                                        // Reads the id from the session after login; a null id
                                        // stops the chain with no message to the user.
                                        String userId = alibcLogin.getSession().userid;
                                        if (userId == null){
                                            return;
                                        }
                                        int length = userId.length();
                                        // Ids of six characters or fewer are skipped, so no
                                        // binding request is sent and the user sees nothing
                                        // further.
                                        if (length > 6) {
                                            // Reorder the last six digits of the user id
                                            String lastSix = userId.substring(length - 6, length);
                                            String[] digits = lastSix.split("");
                                            // Joins array elements 0, 1, 4, 5, 2, 3; with one
                                            // element per character, a tail of 123456 becomes
                                            // 125634.
                                            String tbUid = digits[0] + digits[1] + digits[4] + digits[5] + digits[2] + digits[3];

                                            bindTaobaoAccount(tbUid);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(mContext, "取消绑定", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        //已经绑定
                        handler.sendEmptyMessage(what);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(() -> ToastUtils.showShortToast(mContext, "获取领券链接失败"));
                }
            }
        });
    }


    /**
     * Reports a coupon open for this item with type 1. The response is only logged and failures
     * are ignored, so the report never holds up the coupon page.
     */
    private void reportStatistics() {
        RequestParams params = new RequestParams();
        params.put("num_iid", promotionDetails.getNum_iid());
        params.put("type", "1");
        // Commission "3.50" gives 1, while an empty string or the literal text "null" gives 2.
        params.put("have_yj", (!"".equals(promotionDetails.getCommission()) && !"null".equals(promotionDetails.getCommission())) ? "1" : "2");//是否有佣金  1 有  2 没有
        HttpClient.request("http://shop.example/app.php?c=User&a=statistics", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("wqeweq", response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

}
