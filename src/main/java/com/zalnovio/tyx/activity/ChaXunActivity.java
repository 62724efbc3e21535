/*
 * Screen where the user types or pastes an order number and submits it to the server's allotOrder
 * action, under an HTML article loaded from the server. initView inflates the layout, binds the
 * views and puts the string stored in SpUtils under "asd" onto the system clipboard. onDestroy
 * replaces that clip with empty text. initData fetches the article into webDetail. Clicks on
 * tv_left and btn_tx both arrive at onViewClicked, which switches on the view id.
 */
package com.zalnovio.tyx.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.RequestParams;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.bean.Response;
import com.zalnovio.tyx.bean.ShopActicleBean;
import com.zalnovio.tyx.fragments.WebViewMod;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.http.JsonCallback;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

public class ChaXunActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.web_detail)
    WebViewMod webDetail;
    @Override
    protected void initView() {
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        setContentView(R.layout.activity_dingdanchaxun);
        ButterKnife.bind(this);
        ClipboardManager myClipboard;
        ClipData myClip;

        // Whatever SpUtils holds under "asd" becomes the primary clip, so it is ready to paste
        // into etAccount. If nothing is stored, the default "" yields an empty clip.
        myClipboard = (ClipboardManager)getSystemService(this.CLIPBOARD_SERVICE);

        String text = SpUtils.getString(this,"asd","");

        myClip = ClipData.newPlainText("Label", text);
        myClipboard.setPrimaryClip(myClip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Overwrites the primary clip with empty plain text, so the value placed there in initView
        // is no longer on the clipboard once this screen is destroyed.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", ""));

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        RequestParams requestParams = new RequestParams();

        // The article id is fixed, so the same article is requested on every visit.
        requestParams.put("article_id",66);
        // JsonCallback parses the body into Response<ShopActicleBean> through the TypeToken.
        // onStart and onFinish show and hide the loading indicator around the request, and
        // onFailure toasts the raw response text.
        HttpClient.request("http://api.shop.example/app.php?c=Article&a=getArticleMsg", requestParams, new JsonCallback<ShopActicleBean>(new TypeToken<Response<ShopActicleBean>>() {
        }) {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable exception) {
                showToast(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Response<ShopActicleBean> response) {
                // If the server flags failure, only its message is shown. If article_msg is null,
                // the web view is left untouched.
                if (response.isSuccess()) {
                    ShopActicleBean.ArticleAsg articleAsg = response.getData().getArticle_msg();
                    if (articleAsg != null) {
                        // Every "<img" gets an inline style that scales images to full width with
                        // auto height, so "<img src=a>" becomes "<img
                        // style='width:100%;height:auto' src=a>". A null content loads an empty
                        // page. The base URL is used to resolve relative links in the HTML.
                        webDetail.loadDataWithBaseURL("http://api.shop.example",articleAsg.getContent() == null ? "" : articleAsg.getContent().replaceAll("<img", "<img style='width:100%;height:auto'")
                                , "text/html", "utf-8", null);
                    }
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }

    @OnClick({R.id.tv_left, R.id.btn_tx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_tx:
                // Empty input only shows a toast; no request is sent.
                if(TextUtils.isEmpty(etAccount.getText().toString())){
                    ToastUtils.showLongToast(this,"请输入或粘贴订单编号");
                    return;
                }
                RequestParams requestParams = new RequestParams();

                // The field text is sent exactly as typed, with no trimming, as trade_id.
                requestParams.put("trade_id",etAccount.getText().toString());
                // The response is parsed with the same ShopActicleBean type, but only its success
                // flag and message are read.
                HttpClient.request("http://api.shop.example/app.php?c=TaobaoOrder&a=allotOrder", requestParams, new JsonCallback<ShopActicleBean>(new TypeToken<Response<ShopActicleBean>>() {
                }) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable exception) {
                        showToast(responseString);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, Response<ShopActicleBean> response) {
                        // The server message is toasted in both outcomes. The screen closes only
                        // when the allotment succeeds.
                        showToast(response.getMsg());
                        if (response.isSuccess()) {
                            finish();
                        }
                    }
                });
                break;

        }
    }
}
