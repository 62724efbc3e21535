package com.zalnovio.tyx.activity;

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
import com.zalnovio.tyx.http.HttpClient;
import com.zalnovio.tyx.my.MyInformationActivity;
import com.zalnovio.tyx.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import cz.msebera.android.httpclient.Header;

/**
 * 每日签到：头像昵称、七天签到进度；资料入口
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

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_daily_bonus);
        ButterKnife.bind(this);
    }

    /** 每次回到本页（含从资料页返回）都按 User/getUserMsg 刷新头像、昵称 */
    @Override
    protected void onResume() {
        super.onResume();
        if (CaiNiaoApplication.getUserInfo() == null) {
            return;
        }
        HttpClient.request("http://api.example/app.php?c=User&a=getUserMsg", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("code") != 0) {
                        showToast(object.optString("msg"));
                        return;
                    }
                    UserInfoBean.UserDetail detail = new Gson().fromJson(object.optString("data"), UserInfoBean.class).user_detail;
                    tvUsername.setText(detail.nickname);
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
            default:
                // 签到、购物、推荐、记录：代码里没有去处
                break;
        }
    }
}
