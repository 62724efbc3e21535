/*
 * Handles account registration. The user enters a phone number, requests an SMS code, fills in two
 * passwords and an optional referrer phone or invite code, then submits. initLayout binds the
 * views. initView builds the countdown timer and the school search dialog and fetches the school
 * list. initListener wires the buttons and links. A successful register call leads into autoLogin
 * with the same phone and password, which stores the session, sets a push alias and closes this
 * screen together with the welcome and login screens. schoolIds and schoolNames are filled side by
 * side and read together to turn a chosen school name into its id.
 */
package com.zalnovio.tyx.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.msebera.android.httpclient.Header;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.CaiNiaoApplication;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.common.AccountPrefs;
import com.zalnovio.tyx.common.LogUtils;
import com.zalnovio.tyx.common.NetworkUtils;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.common.ToastHelper;
import com.zalnovio.tyx.activity.NewsActivity;
import com.zalnovio.tyx.activity.SelSchoolActivity;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.bean.UserBean;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.utils.PhoneUtils;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>注册页</p>
 **/

public class RegisterActivity extends BaseActivity {
    /**
     * The register handler reads these fields as follows: et_one is the phone, et_two the SMS
     * code, et_three and et_four the two passwords, and et_five the optional referrer phone or
     * invite code.
     */
    @BindView(R.id.et_one)
    TextInputEditText et_one;
    @BindView(R.id.et_two)
    TextInputEditText et_two;
    @BindView(R.id.et_three)
    TextInputEditText et_three;
    @BindView(R.id.et_four)
    TextInputEditText et_four;
    @BindView(R.id.et_five)
    TextInputEditText et_five;
    /**
     * Serves as the send-code button and also shows the countdown while CodeCountDownTimer runs.
     */
    @BindView(R.id.btn_code)
    TextView btn_code;
    private AccountPrefs accountPrefs;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.bg_head)
    LinearLayout bg_head;
    @BindView(R.id.txt_school)
    TextView txtSchool;
    /**
     * Checking rbOne shows llType and makes a school mandatory. rbTWo, or neither button checked,
     * gives other class values at submit time.
     */
    @BindView(R.id.rb_one)
    RadioButton rbOne;
    @BindView(R.id.rb_two)
    RadioButton rbTWo;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    /**
     * 验证码计时器
     */
    private CodeCountDownTimer codeTimer;
    Dialog dialog;
    /**
     * Parallel lists: index i of schoolIds is the id for the name at index i of schoolNames.
     * schoolNames also backs the search dialog's adapter, so both lists must be appended in the
     * same order.
     */
    private List<String> schoolIds = new ArrayList<>();
    private List<String> schoolNames = new ArrayList<>();
    /**
     * An empty string means no school has been chosen. The register handler refuses to continue
     * with rbOne checked while it is still empty.
     */
    private String selectedSchoolId = "";


    @Override
    protected void initLayout() {
        setContentView(R.layout.ac_register);
        // Binding has to come after setContentView, because the view lookups search the layout
        // that was just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        tvTitle.setText("注册新账号");
        // Runs for 60 000 ms in total with a tick every 1 000 ms, so the button counts down about
        // one second at a time for a minute.
        codeTimer = new CodeCountDownTimer(60 * 1000, 1 * 1000);
        accountPrefs = AccountPrefs.get(this);
        // llType's visibility follows rbOne. At submit, that visibility decides whether the school
        // fields carry values.
        rbOne.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    llType.setVisibility(View.VISIBLE);
                }else {
                    llType.setVisibility(View.GONE);
                }
            }
        });
        dialog = new Dialog(this);
        View content = getLayoutInflater().inflate(R.layout.dialog_search, null);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        SearchView sv_word = (SearchView) content.findViewById(R.id.searchView);
        ListView lv_word = (ListView) content.findViewById(R.id.listView);
        sv_word.setIconifiedByDefault(false);
        // adapter 的数据需要和 Views 绑定
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, schoolNames);
        lv_word.setAdapter(adapter);
        lv_word.setTextFilterEnabled(true);
        sv_word.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // 当文本改变时的事件
            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query is filtered with an empty string, which brings back the full
                // list.
                if (!TextUtils.isEmpty(newText)) {
                    adapter.getFilter().filter(newText);
                } else {
                    // adapter 过滤
                    adapter.getFilter().filter("");
                }
                // Returning false leaves the SearchView to apply its default handling.
                return false;
            }

            // 按回车键时执行的事件
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

        });

        //获取学校列表
        HttpClient.request("http://school.service.example/app/taoyx/schoolList", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                Log.d("dfasdfres",response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a numeric code of 200 counts as success; any other code leaves both
                    // lists untouched. A missing code or data field throws JSONException, which is
                    // only printed.
                    if (200==object.getInt("code")){
                        JSONArray array = object.getJSONArray("data");
                        for (int j = 0; j <array.length() ; j++) {
                            // Ids and names are added in the same loop step so the two lists stay
                            // aligned.
                            schoolIds.add(array.getJSONObject(j).getString("school_id"));
                            schoolNames.add(array.getJSONObject(j).getString("school_name"));
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });

        /* 当选项被点击时的处理事件 */
        lv_word.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取点击的 item 项内容
                String itemContent = adapter.getItem(position);
                txtSchool.setText(itemContent);
                for(int i =0 ;i<schoolNames.size();i++){
                    if (schoolNames.get(i).equals(itemContent)){
                        selectedSchoolId=schoolIds.get(i);
                        break;
                    }
                }
                dialog.dismiss();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 is the request code used when txt_school opens SelSchoolActivity. Any other result,
        // including a cancelled pick, leaves the current school as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
            selectedSchoolId=data.getStringExtra("id");
            txtSchool.setText(data.getStringExtra("name"));
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.txt_agreement).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // NewsActivity is opened with an id string and a title: "1" for the user agreement
                // here, "49" for the privacy link below.
                NewsActivity.start(RegisterActivity.this, "1", "用户协议");
            }
        });
        findViewById(R.id.txt_school).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivityForResult(SelSchoolActivity.class,null,1111);
            }
        });
        findViewById(R.id.txt_agreement2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NewsActivity.start(RegisterActivity.this, "49", "隐私政策");
            }
        });
        findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_back);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so its minimum size
        // is set first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        ((TextView) findViewById(R.id.tv_left)).setCompoundDrawables(drawable, null, null, null);
        //获取验证码
        btn_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String phone = getTextString(et_one);
                // An empty number gets one toast and a badly formatted one another. Only a number
                // that passes PhoneUtils.isPhoneNumber triggers the request.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入您的手机号码");
                } else {
                    if (!PhoneUtils.isPhoneNumber(phone)) {
                        ToastHelper.show(RegisterActivity.this,
                                "请输入正确的手机号");
                    } else {
                        // 开始发送请求，获取验证码
                        sendVerifyCode(phone);
                    }
                }
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String phone = getTextString(et_one);
                String code = getTextString(et_two);
                String pwd1 = getTextString(et_three);
                String pwd2 = getTextString(et_four);
                String friendCode = getTextString(et_five);
                Boolean agree = cb_agree.isChecked();
                // Validation stops at the first empty field, checked in this order: phone, code,
                // password, repeated password, then the agreement checkbox. Only one toast is
                // shown.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入您的手机号");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                } else if (TextUtils.isEmpty(pwd1)) {
                    showToast("请输入6-18位数字、字母或符号的密码");
                } else if (TextUtils.isEmpty(pwd2)) {
                    showToast("请再次输入密码");
                } else if (!agree) {
                    showToast("请勾选同意服务协议");
                } else {
                    final RequestParams params = new RequestParams();
                    // 7位及以上按推荐人手机号处理，否则按邀请码处理
                    if (!"".equals(friendCode)) {
                        if (friendCode.trim().length() >= 7) {
                            if (!PhoneUtils.isPhoneNumber(friendCode)) {
                                showToast("手机号格式不正确");
                                return;
                            } else {
                                params.put("referrer_phone", friendCode);
                            }
                        } else {
                            if (friendCode.trim().length() <= 5) {
                                showToast("邀请码格式不正确");
                                return;
                            } else {
                                params.put("auth_code", friendCode);
                            }
                        }
                    }

                    // With rbOne checked, a school is required and the user must confirm a dialog
                    // first. params already holds any referrer value and is completed only if the
                    // positive button is pressed.
                    if (rbOne.isChecked()){
                        if ("".equals(selectedSchoolId)){
                            showToast("请选择学校");
                            return;
                        }
                        materialDialog = new MaterialDialog(RegisterActivity.this);
                        materialDialog.setTitle("提示").setMessage("学校选好后后期不可以更改，谨慎选择！").setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                materialDialog.dismiss();
                                // Clearing the field after dismissal lets the next submit build a
                                // fresh dialog.
                                materialDialog = null;
                                params.put("phone", phone);
                                params.put("code", code);
                                params.put("pwd1", pwd1);
                                params.put("pwd2", pwd2);
                                // class is "2" when rbTWo is checked, "3" when rbOne is checked,
                                // and "1" when neither is. On this path rbOne is checked, so the
                                // value is "3" unless rbTWo is checked as well.
                                params.put("class", rbTWo.isChecked() ? "2" : rbOne.isChecked() ? "3" : "1");
                                // The school id and name are sent as empty strings whenever llType
                                // is not visible.
                                params.put("school_id", llType.getVisibility()==View.VISIBLE?selectedSchoolId:"");
                                params.put("school_name", llType.getVisibility()==View.VISIBLE?txtSchool.getText().toString():"");
                                submitRegister(params);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                materialDialog.dismiss();
                                materialDialog = null;
                            }
                        }).setCanceledOnTouchOutside(false).show();
                    }else {

                        // Without rbOne, no confirmation is needed, and the same parameters are
                        // filled and submitted at once.
                        params.put("phone", phone);
                        params.put("code", code);
                        params.put("pwd1", pwd1);
                        params.put("pwd2", pwd2);
                        params.put("class", rbTWo.isChecked() ? "2" : rbOne.isChecked() ? "3" : "1");
                        params.put("school_id", llType.getVisibility()==View.VISIBLE?selectedSchoolId:"");
                        params.put("school_name", llType.getVisibility()==View.VISIBLE?txtSchool.getText().toString():"");
                        submitRegister(params);
                    }

                }
            }
        });
        cb_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Posts the completed form. Success is a code string of "0", which shows the server message
     * and then logs in with the same credentials. Any other code only shows msg. If code is
     * absent, optString returns an empty string, which also counts as failure.
     */
    public void submitRegister(final RequestParams params) {

        // Without a connection nothing is sent and no loading indicator appears.
        if (!NetworkUtils.isConnected()) {
            showToast(getResources().getString(R.string.error_network));
            return;
        }
        HttpClient.request("http://api.service.example/app.php?c=UserAccount&a=register", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading indicator opened here is closed in onFinish, which runs
                        // after either success or failure.
                        showLoading("正在注册...");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();

                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // The response bytes are decoded with the platform default charset.
                        String responseString = new String(bytes);
                        LogUtils.d("BaseActivity", responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String code = jsonObject.optString("code");
                            String msg = jsonObject.optString("msg");

                            if ("0".equalsIgnoreCase(code)) {
                                showToast(msg);
                                autoLogin();

                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.d("BaseActivity", e.toString());
                            // A body that is not valid JSON is reported to the user as a server
                            // error.
                            showToast("服务器错误");
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        LogUtils.d("BaseActivity", throwable.getMessage());
                        // The exception's own message is shown as the toast text.
                        showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Logs in with the phone from et_one and the password from et_three, so it relies on those
     * fields still holding the values just registered. On success it stores the session, binds a
     * push alias to the uid, and closes this screen along with the welcome and login screens.
     */
    private void autoLogin() {
        RequestParams params = new RequestParams();
        params.put("account", et_one.getText().toString());
        params.put("pwd", et_three.getText().toString());
        HttpClient.request("http://api.service.example/app.php?c=UserAccount&a=login", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String response, Throwable throwable) {
                LogUtils.i("BaseActivity", "onFailure()--" + response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                LogUtils.i("BaseActivity", "onSuccess()");
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt returns 0 when code is missing, so such a response also takes the
                    // success branch.
                    int result = object.optInt("code");
                    String msg = object.optString("msg");
                    String uid = object.optString("uid");
                    String type = object.optString("group_id");
                    String token = object.optString("token");
                    if (result == 0) {
                        // The phone, token, uid and flag "is" go to SpUtils, while token, group_id
                        // and account go to AccountPrefs. The app-wide UserBean is set from uid,
                        // group_id and token.
                        SpUtils.putString(RegisterActivity.this, "phone", et_one.getText().toString());
                        accountPrefs.save("token", token);
                        accountPrefs.save("group_id", type);
                        accountPrefs.save("accout", et_one.getText().toString());
                        SpUtils.putString(RegisterActivity.this, "token", token);
                        CaiNiaoApplication.setUserBean(new UserBean(uid, type, token));
                        SpUtils.putString(RegisterActivity.this, "token", token);
                        SpUtils.putString(RegisterActivity.this, "uid", uid);
                        // The push alias is the uid; the callback only prints a message when the
                        // result code is 0.
                        JPushInterface.setAlias(RegisterActivity.this, uid, new TagAliasCallback() {
                            @Override
                            public void gotResult(int code, String s, Set<String> set) {
                                if (code == 0) {
                                    System.out.println("jpush alias@@@@@别名设置成功");
                                }
                            }
                        });
                        SpUtils.putString(RegisterActivity.this, "is", "1");

                        // The static WelActivity and LoginActivity instances are finished and
                        // cleared before this activity finishes, so a successful registration
                        // leaves both screens behind.
                        WelActivity.instance.finish();
                        WelActivity.instance=null;
                        LoginActivity.instance.finish();
                        LoginActivity.instance=null;
                        finish();


                    } else {
                        ToastUtils.showShortToast(RegisterActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器错误");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Shows a loading indicator for the login call, which onFinish closes again.
                showLoading();

            }
        });
    }

    /**
     * 发送验证码
     *
     */
    private void sendVerifyCode(String phone) {
        // 检测网络
        if (!NetworkUtils.isConnected()) {
            // Without a network connection only a toast appears, no request is made, and the timer
            // does not start.
            showToast(getResources().getString(R.string.error_network));
            return;
        }


        RequestParams params = new RequestParams();
        params.put("phone", phone);
        HttpClient.request("http://api.service.example/app.php?c=Sms&a=sendUserRegister", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers,
                                          byte[] bytes) {
                        String result = new String(bytes);
                        LogUtils.i("BaseActivity", "onSuccess()--" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("code");
                            String msg = jsonObject.optString("msg");
                            if ("0".equalsIgnoreCase(status)) {
                                // The countdown starts only after the server accepts the request
                                // with code "0". If the request is rejected, the button stays
                                // clickable.
                                codeTimer.start();
                                showToast(getResources().getString(R.string.get_verification_code_success));
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            LogUtils.e("BaseActivity", e.toString());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // Transport failures are only logged. The user sees no message and the
                        // button stays usable.
                        LogUtils.i("BaseActivity", "onFailure()--" + throwable.toString());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later onTick and onFinish calls that would otherwise touch btn_code
        // after the activity is gone.
        codeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Locks btn_code during the countdown and shows the seconds left, then restores the button
     * label and makes it clickable again.
     */
    class CodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick. The integer division shows whole seconds;
            // for example, 45 300 ms remaining displays as 45.
            btn_code.setClickable(false);
            btn_code.setText("倒计时" + millisUntilFinished / 1000
                    + getResources().getString(R.string.seconds_after));
        }

        // 当计时结束的时候做的动作 停止计时器
        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            btn_code.setText(getResources().getString(
                    R.string.get_verification_code));
            btn_code.setClickable(true);
        }
    }
}
