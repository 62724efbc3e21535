/*
 * Goods detail with a coupon button. initView fills the header from the HaoDanBean "bean" extra. A
 * tap runs a chain of requests: loadGoodsDetail fetches the goods by the "num_iid" extra and
 * stores it in promotionDetails. checkTaobaoBinding then goes straight to openCoupon if the
 * account is bound; otherwise loginTaobao and bindTaobao link it first. openCoupon sends a
 * statistics call and opens the coupon link through the trade SDK. Each step starts only from the
 * previous step's success, and a failure ends the chain with a toast.
 */
package com.zalnovio.tyx.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.TitleBarActivity;
import com.zalnovio.tyx.bean.HaoDanBean;
import com.zalnovio.tyx.bean.PromotionDetailsBean;
import com.zalnovio.tyx.bean.Response;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

/**
 * 商品详情：extra bean 的图片、标题、券后价、券额；领券按钮走领券流程
 * （取领券链接 → 查淘宝绑定，未绑定则淘宝授权后绑定 → 上报 → 打开领券页）
 */
public class PromotionDetailsActivity extends TitleBarActivity {

    /**
     * Ends with "c=", so each call adds the controller name followed by "&a=" and the action.
     */
    private static final String API = "http://api.example/app.php?c=";
    /**
     * Set only by a successful loadGoodsDetail; openCoupon reads it and is only reached after
     * that.
     */
    private PromotionDetailsBean promotionDetails;

    @Override
    protected int layoutId() {
        return R.layout.activity_promotion_details;
    }

    @Override
    protected void initView() {
        // A missing bean leaves the header views with their layout defaults.
        HaoDanBean bean = (HaoDanBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            // The image is requested as itempic with "_310x310.jpg" appended.
            Glide.with(this).load(bean.itempic + "_310x310.jpg").into((ImageView) findViewById(R.id.img_goods));
            ((TextView) findViewById(R.id.txt_title)).setText(bean.itemtitle);
            ((TextView) findViewById(R.id.txt_price)).setText("券后价: ¥" + bean.itemendprice);
            ((TextView) findViewById(R.id.txt_coupon)).setText(bean.couponmoney + "元券");
        }
    }

    @Override
    protected void initListener() {
        // Every tap restarts the whole chain from the goods request.
        findViewById(R.id.btn_coupon).setOnClickListener(v -> loadGoodsDetail());
    }

    private void loadGoodsDetail() {
        // The goods id comes from its own extra, not from the bean shown in the header.
        RequestParams params = new RequestParams("num_iid", getIntent().getStringExtra("num_iid"));
        HttpClient.request(API + "Tbk&a=getGoodsMsg", params, new JsonCallback<PromotionDetailsBean>(new TypeToken<Response<PromotionDetailsBean>>() {}) {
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
            public void onSuccess(int statusCode, Response<PromotionDetailsBean> response) {
                if (response.isSuccess()) {
                    promotionDetails = response.getData();
                    checkTaobaoBinding();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }
        });
    }

    private void checkTaobaoBinding() {
        HttpClient.request(API + "User&a=whetherBindingTaobao", new Text() {
            @Override
            void onJson(JSONObject object) {
                // A reply without a data object stops the chain and shows the server message.
                JSONObject data = object.optJSONObject("data");
                if (data == null) {
                    showToast(object.optString("msg"));
                } else if ("N".equals(data.optString("is_binding"))) {
                    loginTaobao();
                } else {
                    openCoupon();
                }
            }
        });
    }

    /** 淘宝授权，用户 id 后 6 位按 0,1,4,5,2,3 重排作绑定码 */
    private void loginTaobao() {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code, String userId, String nick) {
                // The id comes from the SDK session, not from the callback's userId.
                String id = AlibcLogin.getInstance().getSession().userid;
                // An id of six characters or fewer leaves the chain silently, with no binding and
                // no toast.
                if (id != null && id.length() > 6) {
                    String lastSix = id.substring(id.length() - 6);
                    // For an id ending in "123456", the characters at 0,1,4,5,2,3 give "125634".
                    bindTaobao("" + lastSix.charAt(0) + lastSix.charAt(1) + lastSix.charAt(4) + lastSix.charAt(5) + lastSix.charAt(2) + lastSix.charAt(3));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast("取消绑定");
            }
        });
    }

    private void bindTaobao(String tbUid) {
        HttpClient.request(API + "User&a=bindingTaobao", new RequestParams("tb_uid", tbUid), new Text() {
            @Override
            void onJson(JSONObject object) {
                // The default of -1 makes a reply without a code count as a failure.
                if (object.optInt("code", -1) == 0) {
                    openCoupon();
                } else {
                    showToast("绑定淘宝账号失败");
                }
            }
        });
    }

    /** 上报后打开领券页 */
    private void openCoupon() {
        String commission = promotionDetails.getCommission();
        // Read under the extra name "tye"; when it is absent, type defaults to "1".
        String type = getIntent().getStringExtra("tye");
        // have_yj is "1" when the commission text is neither empty nor "null", and "2" otherwise.
        RequestParams params = new RequestParams("num_iid", promotionDetails.getNum_iid(), "type", type == null ? "1" : type,
                "have_yj", !"".equals(commission) && !"null".equals(commission) ? "1" : "2");
        // Sent without waiting: the plain Text handler ignores the reply, shows only a failure
        // body, and the coupon page opens straight away.
        HttpClient.request(API + "User&a=statistics", params, new Text());
        // Opens the coupon click URL with OpenType.Native; both trade callbacks are empty, so the
        // result is not handled here.
        AlibcTrade.openByUrl(this, "", promotionDetails.getCoupon_click_url(), null, new WebViewClient(), new WebChromeClient(),
                new AlibcShowParams(OpenType.Native), new AlibcTaokeParams("YOUR_TAOKE_PID", "", ""), new HashMap<String, String>(),
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult result) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /** JSON 文本回调；请求失败提示返回内容 */
    private class Text extends TextHttpResponseHandler {
        /**
         * A no-op by default; the subclasses above override it, and the statistics call uses it as
         * is.
         */
        void onJson(JSONObject object) {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                onJson(new JSONObject(responseString));
            } catch (JSONException e) {
                // A body that is not JSON is shown as-is rather than passed to onJson.
                showToast(responseString);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            showToast(responseString);
        }
    }
}
