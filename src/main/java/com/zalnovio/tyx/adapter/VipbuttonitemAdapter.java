/*
 * Shows a brand's items as grid cells with picture, short title and post-coupon price, and turns a
 * tap into a coupon flow. A tap fetches the item's promotion through HttpClient into the shared
 * promotion field, then asks the server whether the stored token's account is bound. If it is not
 * bound, the Alibc login runs, a tb_uid is derived from the session user id and bindTaobao posts
 * it. Once the account is bound, a message to handler opens the coupon URL through AlibcTrade. The
 * context must be an Activity, because UI work and the trade page both cast it to one.
 */
package com.zalnovio.tyx.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class VipbuttonitemAdapter extends RecyclerView.Adapter {
    /**
     * Singleton Alibc login, used to show the login page and to read the session user id after it
     * succeeds.
     */
    private AlibcLogin login;
    private Context context;
    private List<Vipptitem> items;
    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each request after a
     * dismissal gets a fresh dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Fetches the login singleton once per adapter; since VipbuttonAdapter builds a new instance
     * on every bind, this runs once per bound row.
     */
    public VipbuttonitemAdapter(Context context, List<Vipptitem> items) {
        this.context = context;
        this.items = items;
        login = AlibcLogin.getInstance();
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itembutton_item, parent, false);
        ItemHolder holder = new ItemHolder(view);
        return holder;
    }

    /**
     * Set by requestGoodsInfo only on a successful response and read by handler when it opens the
     * coupon page; it keeps the last fetched item until another fetch succeeds.
     */
    private PromotionDetailsBean promotion;

    //获取商品的领券信息
    private void requestGoodsInfo(String num_iid) {
        // Sends the item id as num_iid; the reply is parsed as Response<PromotionDetailsBean>
        // through the TypeToken below.
        RequestParams params = new RequestParams();
        params.put("num_iid", num_iid);
        HttpClient.request("http://shop.example/app.php?c=Tbk&a=getGoodsMsg", params, new JsonCallback<PromotionDetailsBean>(new TypeToken<Response<PromotionDetailsBean>>() {
        }) {
            // Pairs with onStart below, which shows the dialog that this hides.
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

            // Only a response whose isSuccess is true continues the flow. The promotion is stored
            // first because the later handler message reads it; a non-success reply ends the flow
            // here.
            @Override
            public void onSuccess(int statusCode, Response<PromotionDetailsBean> response) {
                if (response.isSuccess()) {
                    promotion = response.getData();
                    checkTaobaoBinding(1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showShortToast(context, "获取领券链接失败");

            }
        });
    }

    /**
     * Dismissing and dropping the reference both happen only while the dialog is showing; a
     * created but hidden dialog is kept for reuse.
     */
    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Reuses an existing dialog; a new one is created only when none is held and context is
     * non-null.
     */
    protected void showLoading() {
        if (loadingDialog == null && context != null) {
            loadingDialog = LoadingDialog.create(context);
            loadingDialog.setMessage("正在加载..");
        }
        loadingDialog.show();
    }


    /**
     * Posts the token from SpUtils and the derived tb_uid to the binding endpoint with OkHttp. A
     * reply whose code is "0" sends message 1 to handler, which opens the coupon page; any other
     * code, a network failure or unparsable JSON shows a binding-failed toast.
     */
    private void bindTaobao(String tbUid) {
        OkHttpClient okHttpClient = new OkHttpClient();
        String token = SpUtils.getString(context, "token", "");
        //编辑绑定接口的请求参数
        final FormBody formBody = new FormBody.Builder()
                .add("token", token)//传递键值对参数
                .add("tb_uid", tbUid)
                .build();
        Request request = new Request.Builder()
                .url("https://shop.example/app.php?c=User&a=bindingTaobao")
                .post(formBody)//传递请求体
                .build();
        //3.将Request封装为Call
        Call call = okHttpClient.newCall(request);
        //4.执行Call
        call.enqueue(new Callback() {
            // OkHttp runs these callbacks off the main thread, so every toast goes through
            // handler.post or runOnUiThread.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(() -> Toast.makeText(context, "绑定淘宝账号失败", Toast.LENGTH_LONG).show());
            }

            // body().string() reads the whole body once; a missing "code" key makes getString
            // throw JSONException, which lands in the catch below.
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                //获取响应体的json字符串
                String jsonData = response.body().string();
                try {
                    //解析json字符串
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("code");
                    if ("0".equals(status)) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);

                            }
                        });
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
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


    /**
     * Asks the server whether the stored token's account is bound. When data.is_binding is "N", it
     * runs the Alibc login and then, given a usable user id, bindTaobao, which later sends message
     * 1. For any other is_binding value it sends what to handler directly. A network failure or
     * bad JSON shows the coupon-failed toast.
     */
    private void checkTaobaoBinding(int what) {
        //1.创建OkHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        //2.创建Request对象
        String token = SpUtils.getString(context, "token", "");
        final FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url("https://shop.example/app.php?c=User&a=whetherBindingTaobao")
                .post(formBody)//传递请求体
                .build();
        //3.将Request封装为Call
        Call call = okHttpClient.newCall(request);
        //4.执行Call
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(() -> ToastUtils.showShortToast(context, "获取领券链接失败"));
            }

            // A missing data object throws JSONException and falls into the catch. optString never
            // returns null, so an absent is_binding is treated like a bound account.
            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                //获取响应体的json字符串
                String jsonData = response.body().string();
                try {
                    //解析json字符串
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("code");
                    String bindTaobao = jsonObject.getJSONObject("data").optString("is_binding");

                    if ("N".equals(bindTaobao)) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The login page is shown on the UI thread; its callbacks then
                                // drive the binding.
                                login.showLogin(new AlibcLoginCallback() {
                                    @Override
                                    public void onSuccess(int i, String s, String s1) {
                                        //登陆成功

                                        String openId = login.getSession().userid;//获取openID
                                        // With no user id there is no binding and no message, so
                                        // the coupon page is not opened.
                                        if (openId == null) {
                                            return;//如果openID为空，直接返回
                                        }
                                        // Builds tb_uid from the last six characters of the user
                                        // id, taken in the order 0, 1, 4, 5, 2, 3: a user id
                                        // ending in "123456" gives "125634". An id of six
                                        // characters or fewer is skipped, and nothing further
                                        // happens.
                                        int id_lenght = openId.length();//取userId的后六位数
                                        if (id_lenght > 6) {
                                            String last_six = openId.substring(id_lenght - 6, id_lenght);
                                            String tbUid = "" + last_six.charAt(0) + last_six.charAt(1) + last_six.charAt(4)
                                                    + last_six.charAt(5) + last_six.charAt(2) + last_six.charAt(3);//拼接userId
                                            //绑定淘宝
                                            bindTaobao(tbUid);

                                        }
                                    }

                                    // A cancelled or failed login only shows a toast; the coupon
                                    // page stays closed.
                                    @Override
                                    public void onFailure(int i, String s) {
                                        //取消淘宝登录
                                        ((Activity) context).runOnUiThread(new Runnable() {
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
                        // Already bound: what goes straight to handler, which opens the coupon
                        // page from promotion.
                        handler.sendEmptyMessage(what);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(() -> ToastUtils.showShortToast(context, "获取领券链接失败"));
                }
            }
        });

    }

    /**
     * Each cell's click fetches that item's promotion, starting the request, binding and coupon
     * chain above; the position is captured at bind time.
     */
    public void bindHolder(ItemHolder holder, final int position) {
        holder.name.setText(items.get(position).itemshorttitle);
        Glide.with(context).load(items.get(position).itempic + "_310x310.jpg").into(holder.image);
        holder.price.setText("券后价: ¥" + items.get(position).itemendprice);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGoodsInfo(items.get(position).itemid);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the image, title and price views once per inflated cell.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView price;

        public ItemHolder(View view) {
            super(view);
            image = view.findViewById(R.id.itemitem_img);
            name = view.findViewById(R.id.itemitem_name);
            price = view.findViewById(R.id.itemitem_qhj);
        }
    }

    /**
     * A no-argument Handler is bound to the Looper of the thread that builds the adapter.
     * handleMessage ignores msg.what, so message 1 from bindTaobao and what from
     * checkTaobaoBinding both open the coupon page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without a stored promotion there is no URL to open, so only a toast shows.
            if (promotion == null) {
                ToastUtils.showShortToast(context, "获取领券链接失败");
                return;
            }
            Map<String, String> exParams = new HashMap<>();

            // Opens coupon_click_url with the native open type and the given taoke params; the
            // empty exParams map adds no extra parameters.
            AlibcTrade.openByUrl((Activity) context, "", promotion.getCoupon_click_url(), null,
                    new WebViewClient(), new WebChromeClient(),
                    new AlibcShowParams(OpenType.Native),
                    new AlibcTaokeParams("YOUR_ALIMAMA_PID", "", ""),
                    exParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
        }

    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemHolder) holder, position);
    }
}
