/*
 * Shows a small dialog with a product picture and title taken from the launching intent. Its
 * detail button requests a coupon or promotion link for a Taobao, PDD or JD product, chosen by the
 * "type" extra. Taobao takes the longest path: loadTaobaoGoods stores promotionDetails, then
 * checkTaobaoBinding asks the server whether the account is bound and, if not, runs the Alibc
 * login and bindTaobao, and finally couponHandler reports statistics and opens the coupon link.
 * PDD and JD each make one request and open the returned link in WebViewActivity or the JD app.
 * Network callbacks hand UI work back through runOnUiThread or through Handlers created on the
 * main thread.
 */
package com.zalnovio.tyx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.common.ToastHelper;
import com.zalnovio.tyx.bean.PDDBean;
import com.zalnovio.tyx.bean.PromotionDetailsBean;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;
import com.zalnovio.tyx.login.WelActivity;
import com.zalnovio.tyx.utils.HttpManager;
import com.google.gson.reflect.TypeToken;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends Activity {
    /**
     * One login instance is used both to show the login page and to read the session user id once
     * login succeeds.
     */
    private AlibcLogin alibcLogin;
    /**
     * Filled only by a successful loadTaobaoGoods. couponHandler and reportStatistics read it, and
     * couponHandler treats null as failure.
     */
    private PromotionDetailsBean promotionDetails;
    private ImageView picImage;
    private TextView titleText;
    /**
     * One attach parameter object is reused for every Kepler page this activity opens.
     */
    private KeplerAttachParameter attachParameter = new KeplerAttachParameter();
    /**
     * Written by loadJdCoupon's response and read on the main thread there and in urlHandler. Null
     * or empty means the product has no coupon.
     */
    private String couponUrl;
    /**
     * Assigned at the end of onCreate, so it is set before any detail click can start
     * loadJdCoupon.
     */
    OpenAppAction openAppAction;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dialog);
        picImage = findViewById(R.id.img_pic);
        alibcLogin = AlibcLogin.getInstance();
        titleText = findViewById(R.id.txt_title);
        // Glide loads the "pic" extra into the image asynchronously, and dontAnimate skips the
        // fade-in.
        Glide.with(this).load(getIntent().getStringExtra("pic")).dontAnimate().into(picImage);
        titleText.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "type" extra picks the platform: "tb" uses "num_iid", "pdd" reads a PDDBean
                // stored under "goods" inside the "goods" bundle extra, and "jd" uses "id" and
                // "commission". Any other value just closes the dialog.
                if ("tb".equals(getIntent().getStringExtra("type"))) {
                    loadTaobaoGoods(getIntent().getStringExtra("num_iid"));
                } else if ("pdd".equals(getIntent().getStringExtra("type"))) {
                    // The cast throws if the "goods" bundle holds something other than a PDDBean
                    // under that key, and dereferencing throws if the bundle is absent.
                    loadPddCoupon(((PDDBean) getIntent().getBundleExtra("goods").get("goods")).getGoods_id());
                } else if ("jd".equals(getIntent().getStringExtra("type"))) {
                    loadJdCoupon(getIntent().getStringExtra("id"),getIntent().getStringExtra("commission"));
                }
                // finish runs right after the request is started, not after it returns, so the
                // dialog closes while the request continues.
                finish();
            }
        });
        findViewById(R.id.txt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

         openAppAction= new OpenAppAction() {
            @Override
            public void onStatus(final int loadStatus, String url) {
                // Status callbacks are posted through noopHandler so the status branches run on
                // the main thread.
                noopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadStatus == 3) {
                        } else if (loadStatus == 4) {


                        } else if (loadStatus == 2) {

                        } else if (loadStatus == 0) {

                        } else {
                        }
                    }
                });
            }
        };
    }

    /**
     * Requests a JD union link for the product. The user's stored "uid" is sent as positionid and
     * the URL-encoded commission argument as couponurl.
     */
    private void loadJdCoupon(String id, String commission) {
        HttpManager.getInstance().get("http://api-gw.haojingke.com/index.php/v1/api/jd/getunionurl?apikey=YOUR_API_KEY&type=1&goods_id="
                + id+"&positionid="+ SpUtils.getString(DialogActivity.this,"uid","")+"&couponurl="+ URLEncoder.encode(commission),new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is only logged, and the user sees no message.
                Log.d("dsfasdf",e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in json for both logging and
                // parsing.
                String json= response.body().string();
                Log.d("dsfasdf",json);
                try {
                    JSONObject obj=new JSONObject(json);
                    // getString throws when "data" is absent, which lands in the catch below and
                    // only prints the stack trace.
                    couponUrl=obj.getString("data");
                    // Activities and toasts are started inside runOnUiThread so they run on the
                    // main thread whatever thread delivers the response.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (couponUrl != null && !"".equals(couponUrl)) {

                                // A null launch intent means the JD app is not installed, so the
                                // link opens in WebViewActivity. Otherwise Kepler opens it in the
                                // JD app, with openAppAction receiving status updates.
                                if (getPackageManager().getLaunchIntentForPackage("com.jingdong.app.mall") == null) {
                                    Intent intent = new Intent(DialogActivity.this, WebViewActivity.class);
                                    intent.putExtra("title", "领券");
                                    intent.putExtra("url", couponUrl);
                                    startActivity(intent);
                                } else {
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(DialogActivity.this, couponUrl, attachParameter, openAppAction);
                                }
                            } else {
                                ToastHelper.show(DialogActivity.this, "该商品没有优惠券");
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
     * Makes the same choice as loadJdCoupon's UI branch, but driven by a message. A "url" string
     * in the message data that contains "error" shows a failure toast; otherwise the stored
     * couponUrl is opened. The data must carry "url", since calling contains on a missing value
     * throws.
     */
    private Handler urlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData().getString("url").contains("error")) {
                ToastHelper.show(DialogActivity.this, "获取推广链接失败");
            } else {
                if (couponUrl != null && !"".equals(couponUrl)) {

                    if (getPackageManager().getLaunchIntentForPackage("com.jingdong.app.mall") == null) {
                        Intent intent = new Intent(DialogActivity.this, WebViewActivity.class);
                        intent.putExtra("title", "领券");
                        intent.putExtra("url", couponUrl);
                        startActivity(intent);
                    } else {
                        KeplerApiManager.getWebViewService().openAppWebViewPage(DialogActivity.this, couponUrl, attachParameter, openAppAction);
                    }
                } else {
                    ToastHelper.show(DialogActivity.this, "该商品没有优惠券");
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Requests PDD goods details and, when code is 0, opens the mobile_short_url of the first
     * entry in data.url_list in WebViewActivity. Any other code does nothing, and a transport
     * failure passes the raw response text to showMessage.
     */
    private void loadPddCoupon(String goods_id) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goods_id);
        HttpClient.request("http://api.server.example/app.php?c=Pdd&a=getGoodsDetail", params, new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showMessage(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jo = new JSONObject(responseString);
                    int code = jo.getInt("code");
                    if (code == 0) {
                        JSONObject data = new JSONObject(responseString).getJSONObject("data");
                        JSONArray url_list = data.getJSONArray("url_list");
                        Intent intent = new Intent(DialogActivity.this, WebViewActivity.class);
                        intent.putExtra("title", "优惠券领取");
                        // Only the first url_list entry is used. An empty array throws
                        // JSONException, which is caught below and only printed.
                        intent.putExtra("url", url_list.getJSONObject(0).getString("mobile_short_url"));
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Fetches Taobao promotion details for num_iid through a JsonCallback that parses the body
     * into Response<PromotionDetailsBean> using the given TypeToken. On success it stores the
     * details and continues with checkTaobaoBinding(1). A non-success response goes to
     * showMessage, and a transport failure is ignored.
     */
    private void loadTaobaoGoods(String num_iid) {

        RequestParams params = new RequestParams();

        params.put("num_iid", num_iid);
        HttpClient.request("http://api.server.example/app.php?c=Tbk&a=getGoodsMsg", params, new JsonCallback<PromotionDetailsBean>(new TypeToken<com.zalnovio.tyx.bean.Response<PromotionDetailsBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, com.zalnovio.tyx.bean.Response<PromotionDetailsBean> response) {
                if (response.isSuccess()) {
                    promotionDetails = response.getData();
                    checkTaobaoBinding(1);
                } else {
                    showMessage(response.getMsg());
                }
            }
        });
    }
    /**
     * One specific server message is treated as an expired login: it shows an expiry toast and
     * starts WelActivity. Any other text is shown as a toast as it is.
     */
    public void showMessage(String msg) {
        if ("用户不存在".equals(msg)) {
            ToastHelper.show(getApplicationContext(), "登录信息已过期");
            Intent intent = new Intent(this, WelActivity.class);
            startActivity(intent);
        } else {
            ToastHelper.show(getApplicationContext(), msg);
        }
    }
    /**
     * Posts the stored token and the derived tb_uid to the bindingTaobao endpoint. A "0" code
     * continues the coupon flow through couponHandler with message 1. A non-zero code, malformed
     * JSON or a network failure shows the bind-failure toast on the UI thread.
     */
    private void bindTaobao(String tb_uid) {
        OkHttpClient client = new OkHttpClient();
        //构造Request

        FormBody formBody = new FormBody.Builder()
                .add("token", SpUtils.getString(this, "token", ""))
                .add("tb_uid", tb_uid)
                .build();

        Request request = new Request.Builder()
                .url("https://api.server.example/app.php?c=User&a=bindingTaobao")
                .post(formBody)
                .build();

        // enqueue delivers both callbacks on OkHttp's own thread, so every toast here is wrapped
        // in runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(DialogActivity.this, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");

                    if ("0".equals(code)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                couponHandler.sendEmptyMessage(1);
                            }
                        });


                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DialogActivity.this, "绑定淘宝账号失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> Toast.makeText(DialogActivity.this, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
                }


            }
        });
    }
    /**
     * Asks the server whether the stored token's account is bound to Taobao. If is_binding is "N"
     * it opens the Alibc login and binds the account; otherwise it sends toBindingTaobao to
     * couponHandler at once, which does not read the value. A network failure or malformed JSON
     * shows a toast, and a missing data object counts as malformed.
     */
    private void checkTaobaoBinding(final int toBindingTaobao) {
        OkHttpClient client = new OkHttpClient();
        //构造Request

        FormBody formBody = new FormBody.Builder()
                .add("token", SpUtils.getString(this, "token", ""))
                .build();

        Request request = new Request.Builder()
                .url("https://api.server.example/app.php?c=User&a=whetherBindingTaobao")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> ToastUtils.showShortToast(DialogActivity.this, "获取领券链接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");

                    JSONObject data = obj.getJSONObject("data");
                    // optString returns an empty string when is_binding is absent, so only an
                    // explicit "N" triggers login and anything else is treated as bound.
                    String isBinding = data.optString("is_binding");
                    if ("N".equals(isBinding)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The login is started inside runOnUiThread because this response
                                // callback runs on OkHttp's thread.
                                alibcLogin.showLogin(new AlibcLoginCallback() {
                                    @Override
                                    public void onSuccess(int loginResult, String openId, String userNick) {
                                        // The user id is read from the Alibc session after login,
                                        // and a null id ends the flow without a message.
                                        String userid = alibcLogin.getSession().userid;
                                        if (userid == null) {
                                            return;
                                        }
                                        int length = userid.length();

                                        // Only ids longer than six characters are bound; ids of
                                        // six characters or fewer stop here silently.
                                        if (length > 6) {
                                            // Reorders the last six characters of the user id
                                            String lastSix = userid.substring(length - 6, length);
                                            String[] split = lastSix.split("");
                                            // Takes the split entries at 0, 1, 4, 5, 2, 3 in that
                                            // order, so with six single-character entries a tail
                                            // "abcdef" becomes "abefcd".
                                            String tb_uid = split[0] + split[1] + split[4] + split[5] + split[2] + split[3];
                                            bindTaobao(tb_uid);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(DialogActivity.this, "取消绑定", Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    }
                                });
                            }
                        });
                    } else {

                        // Sent from OkHttp's thread; couponHandler was created on the main thread,
                        // so its handleMessage runs there.
                        couponHandler.sendEmptyMessage(toBindingTaobao);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> ToastUtils.showShortToast(DialogActivity.this, "获取领券链接失败"));
                }
            }
        });
    }
    /**
     * Created during activity construction on the main thread, so posting to it moves work onto
     * the main looper. Its handleMessage adds nothing of its own.
     */
    private Handler noopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
        }
    };
    /**
     * Final Taobao step, reached from checkTaobaoBinding or bindTaobao, and the message's what
     * value is never read. It depends on promotionDetails from loadTaobaoGoods and shows a failure
     * toast without it.
     */
    private Handler couponHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (promotionDetails == null) {
                ToastUtils.showShortToast(DialogActivity.this, "获取领券链接失败");
                return;
            }
            // Statistics are reported before the link is opened, and the outcome of that request
            // is ignored.
            reportStatistics();
            HashMap<String, String> exParam = new HashMap<>();
            // Opens coupon_click_url through Alibc with the Native open type, the given taoke pid
            // and an empty extra-parameter map. Both trade callbacks do nothing.
            AlibcTrade.openByUrl(DialogActivity.this, "", promotionDetails.getCoupon_click_url(), null, new WebViewClient(), new WebChromeClient(), new AlibcShowParams(OpenType.Native), new AlibcTaokeParams("YOUR_TAOKE_PID", "", ""), exParam, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
            // The dialog closes right after handing off to Alibc.
            finish();
        }
    };
    /**
     * Reports the product to the statistics endpoint with type "2". It reads promotionDetails
     * without a null check and relies on couponHandler having checked it first.
     */
    private void reportStatistics() {

        RequestParams params = new RequestParams();
        params.put("num_iid",promotionDetails.getNum_iid());
        params.put("type", "2");
        // have_yj is "2" when the commission is an empty string or the literal text "null", and
        // "1" otherwise; for example, "12.5" sends "1". A real null commission matches neither
        // test and also sends "1".
        params.put("have_yj", "".equals(promotionDetails.getCommission()) || "null".equals(promotionDetails.getCommission()) ? "2" : "1");

        HttpClient.request("http://api.server.example/app.php?c=User&a=statistics", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {

            }
        });
    }
}
