/*
 * Daily check-in screen for a logged-in user. onResume, run on every return to the page, loads the
 * sign info and the profile as two separate requests when a user is present. The sign-info reply
 * colours the seven-day progress row, picks which of the two sign buttons is visible, and stores
 * the sign history in signDates for the record dialog. A successful or failed sign-in both trigger
 * a new load of the sign info, so the screen shows the server's state rather than a local guess.
 * Taps on the other entries open the profile, shopping and referral pages.
 */
package com.zalnovio.tyx.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnovio.tyx.CaiNiaoApplication;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.base.BaseActivity;
import com.zalnovio.tyx.bean.UserInfoBean;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.login.WelActivity;
import com.zalnovio.tyx.my.MyInformationActivity;
import com.zalnovio.tyx.widget.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import cz.msebera.android.httpclient.Header;
import me.drakeet.materialdialog.MaterialDialog;

/**
 * 每日签到：头像昵称、七天签到进度、签到与记录；资料、购物、推荐入口
 */
public class DailyBonusActivity extends BaseActivity {

    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.img_vip)
    ImageView imgVip;
    @BindView(R.id.txt_group_name)
    TextView txtGroupName;
    @BindView(R.id.txt_one)
    TextView txtOne;
    @BindView(R.id.txt_qd)
    TextView txtQd;
    @BindView(R.id.txt_qdone)
    TextView txtQdOne;
    @BindView(R.id.line_one)
    View lineOne;
    @BindView(R.id.txt_two)
    TextView txtTwo;
    @BindView(R.id.line_two)
    View lineTwo;
    @BindView(R.id.txt_three)
    TextView txtThree;
    @BindView(R.id.line_three)
    View lineThree;
    @BindView(R.id.txt_info)
    TextView txtInfo;
    @BindView(R.id.txt_four)
    TextView txtFour;
    @BindView(R.id.line_four)
    View lineFour;
    @BindView(R.id.txt_five)
    TextView txtFive;
    @BindView(R.id.line_five)
    View lineFive;
    @BindView(R.id.txt_six)
    TextView txtSix;
    @BindView(R.id.line_six)
    View lineSix;
    @BindView(R.id.txt_seven)
    TextView txtSeven;

    /** 已签到的日期，新的在前 */
    private String signDates = "";

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_daily_bonus);
        ButterKnife.bind(this);
    }

    /** 每次回到本页（含从资料页返回）都按 User/getUserMsg 刷新头像、昵称 */
    @Override
    protected void onResume() {
        super.onResume();
        // Without a logged-in user nothing is requested, and the views keep their layout defaults.
        if (CaiNiaoApplication.getUserInfo() == null) {
            return;
        }
        loadSignInfo();
        HttpClient.request("http://api.example/app.php?c=User&a=getUserMsg", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("code") != 0) {
                        showToast(object.optString("msg"));
                        return;
                    }
                    // Only user_detail is read from the profile; the nickname is always set, but
                    // the avatar is only set when present.
                    UserInfoBean.UserDetail detail = new Gson().fromJson(object.optString("data"), UserInfoBean.class).user_detail;
                    tvUsername.setText(detail.nickname);
                    // An empty avatar keeps whatever image the view already shows instead of
                    // loading an empty URL.
                    if (!TextUtils.isEmpty(detail.avatar)) {
                        Glide.with(DailyBonusActivity.this).load(detail.avatar).placeholder(R.mipmap.icon_defult_boy).into(civHead);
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

    /** 签到信息：连续天数、七天进度、今日是否已签、签到记录 */
    private void loadSignInfo() {
        HttpClient.request("http://api.example/app.php?c=User&a=getSignInfo", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("code") != 0) {
                        showToast(object.optString("msg"));
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");
                    // optInt gives 0 when "days" is missing, which colours nothing.
                    int days = data.optInt("days");
                    txtNum.setText("已连续签到" + days + "天");
                    // 第 1..days 天及其间的连线标红
                    View[] nodes = {txtOne, lineOne, txtTwo, lineTwo, txtThree, lineThree, txtFour, lineFour, txtFive, lineFive, txtSix, lineSix, txtSeven};
                    int red = getResources().getColor(R.color.red1);
                    // Each day uses a text node, and each gap between days uses a line, so days d
                    // needs 2d-1 nodes: days 3 colours indices 0 to 4 (txtOne, lineOne, txtTwo,
                    // lineTwo, txtThree), and days 0 gives a limit of -1 and no passes.
                    for (int i = 0; i < days * 2 - 1; i++) {
                        if (nodes[i] instanceof TextView) {
                            ((TextView) nodes[i]).setTextColor(red);
                        } else {
                            nodes[i].setBackgroundColor(red);
                        }
                    }
                    // Only "Y" counts as signed; the two buttons are shown one at a time, so
                    // exactly one is visible.
                    boolean signed = "Y".equals(data.optString("is_sign"));
                    txtQd.setVisibility(signed ? View.GONE : View.VISIBLE);
                    txtQdOne.setVisibility(signed ? View.VISIBLE : View.GONE);
                    JSONArray list = data.getJSONArray("list");
                    // join quotes string elements, so ["d1","d2"] joins to "\"d1\"\n\"d2\"", and
                    // removing the quotes leaves two lines, d1 and d2.
                    signDates = list.join("\n").replace("\"", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            }
        });
    }

    /** 今日签到，成功后刷新签到信息 */
    private void signIn() {
        HttpClient.request("http://api.example/app.php?c=User&a=signIn", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    // The server's message is shown whether the sign-in succeeded or not.
                    showToast(new JSONObject(response).optString("msg"));
                    // The sign info is reloaded after any parseable reply, so the buttons and
                    // progress follow the server.
                    loadSignInfo();
                } catch (JSONException e) {
                    showToast("服务器错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            }
        });
    }

    @OnClick({R.id.txt_qd, R.id.txt_qdone, R.id.txt_info, R.id.img_back, R.id.ll_info, R.id.txt_gw, R.id.txt_tuijian, R.id.txt_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_info:
            case R.id.ll_info:
                openActivity(MyInformationActivity.class);
                break;
            case R.id.txt_qd:
                // The logged-out check happens here, not in onResume, so a visitor can open the
                // page but is sent to log in on tapping sign.
                if (CaiNiaoApplication.getUserInfo() == null) {
                    showToast("请先登录");
                    openActivity(WelActivity.class);
                    return;
                }
                signIn();
                break;
            case R.id.txt_qdone:
                showToast("今日已签到");
                break;
            case R.id.txt_record:
                materialDialog = new MaterialDialog(this);
                // An empty signDates, either before the first load or with no records, shows a
                // fixed placeholder instead of a blank dialog.
                materialDialog.setTitle("签到记录").setMessage(TextUtils.isEmpty(signDates) ? "暂无签到记录" : signDates)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                materialDialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.txt_gw:
                Intent intent = new Intent(this, BaoYouActivity.class);
                // Opens the theme goods page with type "1".
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.txt_tuijian:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("title", "拉新活动");
                // The stored uid is added to the URL path; if none is stored, the path ends with
                // an empty segment.
                intent1.putExtra("url", "http://api.shop.example/wap.php/Rookie/index/uid/" + SpUtils.getString(this, "uid", ""));
                startActivity(intent1);
                break;
        }
    }
}
