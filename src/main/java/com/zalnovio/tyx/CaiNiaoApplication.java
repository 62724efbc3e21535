/*
 * Keeps the logged-in user and the shared client objects that screens read through static getters.
 * onCreate stores the instance, creates the WeChat API object and, if the "is" preference is "1",
 * rebuilds a UserBean from the saved uid, group_id and token and passes it to setUserBean.
 * setUserBean clears the cached profile, then fetches it again with the token. The profile only
 * lands if the user has not changed while the request was in flight; it also saves the rate and
 * posts a MessageEvent for listeners on EventBus.
 */
package com.zalnovio.tyx;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalnovio.tyx.bean.MessageEvent;
import com.zalnovio.tyx.bean.UserBean;
import com.zalnovio.tyx.bean.UserInfoBean;
import com.zalnovio.tyx.common.AccountPrefs;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.http.HttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 应用入口：保存登录用户，提供全局配置
 */
public class CaiNiaoApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before the Application is created.
     */
    private static CaiNiaoApplication instance;
    /**
     * Replaced on every setUserBean call, including with null.
     */
    private static UserBean userBean;
    private static UserInfoBean userInfo;
    /**
     * Created once in onCreate and shared by any screen that talks to WeChat.
     */
    public static IWXAPI wxApi;

    /** 商品筛选门槛（数字文本），"0" 不筛选 */
    public String tb_commission_rate = "0";
    public String tb_coupon_amount = "0";
    public String tb_volume = "0";
    public String pdd_commission_rate = "0";
    public String pdd_coupon_amount = "0";
    public String pdd_volume = "0";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before setUserBean runs, because the success callback writes preferences
        // through instance.
        instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 上次已登录：用保存的账号重新登录
        if ("1".equals(SpUtils.getString(this, "is", ""))) {
            setUserBean(new UserBean(SpUtils.getString(this, "uid", ""), AccountPrefs.get(this).getString("group_id"), SpUtils.getString(this, "token", "")));
        }
    }

    public static CaiNiaoApplication getInstance() {
        return instance;
    }

    /** 登录用户的资料，未登录时为 null */
    public static UserInfoBean getUserInfo() {
        return userInfo;
    }

    /** 记下登录用户，并取其资料 */
    public static void setUserBean(UserBean user) {
        userBean = user;
        // Cleared first, so getUserInfo returns null until the new profile arrives; a null user or
        // an empty token leaves it null, which screens treat as logged out.
        userInfo = null;
        if (user == null || TextUtils.isEmpty(user.token)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", user.token);
        HttpClient.request("http://api.example/app.php?c=User&a=getUserMsg", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The identity check drops a late reply for an earlier user: if setUserBean(A)
                    // then setUserBean(B) run, A's response sees userBean == B and is ignored.
                    if (object.optInt("code") == 0 && userBean == user) {
                        userInfo = new Gson().fromJson(object.optString("data"), UserInfoBean.class);
                        // 用户的佣金比例（百分数）
                        SpUtils.putInt(instance, "rate", userInfo.user_msg.rate);
                        // 通知首页刷新订单
                        EventBus.getDefault().post(new MessageEvent("laile"));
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
