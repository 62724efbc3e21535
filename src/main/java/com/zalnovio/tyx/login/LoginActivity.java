/*
 * Login page: the button posts both fields; on a code of 0 the account, token and user id are
 * written to both preference stores and to the application user, a push alias is set, and this
 * page closes along with the welcome page. Being offline before sending and HTTP failures show the
 * same network error, while a non-zero code shows the server's message.
 */
package com.zalnovio.tyx.login;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.CaiNiaoApplication;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.bean.UserBean;
import com.zalnovio.tyx.common.AccountPrefs;
import com.zalnovio.tyx.common.LogUtils;
import com.zalnovio.tyx.common.NetworkUtils;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import cn.jpush.android.api.JPushInterface;
import cz.msebera.android.httpclient.Header;

/**
 * 登录：账号（手机号）与密码；成功后保存登录信息（同注册后的自动登录），关闭欢迎页与本页
 */
public class LoginActivity extends BaseActivity {

    /**
     * Static handle to the open page, set in initLayout and cleared on success, so other pages can
     * reach and close it.
     */
    public static LoginActivity instance;

    @BindView(R.id.et_account)
    TextInputEditText et_account;
    @BindView(R.id.et_psd)
    TextInputEditText et_psd;
    @BindView(R.id.tv_forgotpsd)
    TextView tv_forgotpsd;
    @BindView(R.id.tv_login)
    TextView tv_login;

    @Override
    protected void initLayout() {
        instance = this;
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        // The fields are read at click time, and empty input is sent unchanged for the server to
        // reject.
        tv_login.setOnClickListener(v -> login(getTextString(et_account), getTextString(et_psd)));
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        finish();
    }

    private void login(final String account, final String pwd) {
        // Checked before any request, so no loading view appears when offline.
        if (!NetworkUtils.isConnected()) {
            showToast(getResources().getString(R.string.error_network));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("pwd", pwd);
        HttpClient.request("http://api.service.example/app.php?c=UserAccount&a=login", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart and onFinish wrap the request, so the loading view is hidden after both
                // success and failure.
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
                    // optInt reads a missing code as 0, so a response without a code takes the
                    // success path.
                    if (object.optInt("code") != 0) {
                        showToast(object.optString("msg"));
                        return;
                    }
                    // uid, group_id and token are read from the top level of the response, not
                    // from a data object.
                    String uid = object.optString("uid");
                    String type = object.optString("group_id");
                    String token = object.optString("token");
                    // The "token" saved here is what HttpClient adds to later app.php calls.
                    SpUtils.putString(LoginActivity.this, "phone", account);
                    SpUtils.putString(LoginActivity.this, "pwd", pwd);
                    SpUtils.putString(LoginActivity.this, "token", token);
                    SpUtils.putString(LoginActivity.this, "uid", uid);
                    SpUtils.putString(LoginActivity.this, "is", "1");
                    // The same values also go to AccountPrefs under its own key names, which
                    // readers of that store must match exactly.
                    AccountPrefs accountPrefs = AccountPrefs.get(LoginActivity.this);
                    accountPrefs.save("token", token);
                    accountPrefs.save("group_id", type);
                    accountPrefs.save("accout", account);
                    accountPrefs.save("password", pwd);
                    // Hands the new uid, group and token to the application holder.
                    CaiNiaoApplication.setUserBean(new UserBean(uid, type, token));
                    // Binds this device's push alias to the uid; the callback only logs the result
                    // code, so a failure does not stop the login.
                    JPushInterface.setAlias(LoginActivity.this, uid, (code, alias, tags) ->
                            LogUtils.i("LoginActivity", "jpush alias " + alias + ": " + code));
                    // Finishes the welcome page and clears its static handle, so going back does
                    // not return to it.
                    if (WelActivity.instance != null) {
                        WelActivity.instance.finish();
                        WelActivity.instance = null;
                    }
                    // Cleared before finish so no old handle points at a page that is closing.
                    instance = null;
                    finish();
                } catch (JSONException e) {
                    // Only text that is not JSON ends up here, since the opt calls do not throw
                    // for missing keys.
                    showToast("服务器错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // Transport errors and HTTP error statuses all show the network message, whatever
                // the server sent.
                showToast(getResources().getString(R.string.error_network));
            }
        });
    }
}
