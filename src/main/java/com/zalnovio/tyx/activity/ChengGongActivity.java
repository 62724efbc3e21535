/*
 * Result screen that displays four strings passed as intent extras: money, num, time and pay. From
 * here the user can close it or open WebViewActivity on one of two H5 pages. Both page links carry
 * a timestamp, the user's school id and a phone number, and this screen finishes after launching
 * the page.
 */
package com.zalnovio.tyx.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnovio.tyx.CaiNiaoApplication;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.common.SpUtils;
import com.zalnovio.tyx.base.BaseActivity;

import java.util.Date;

public class ChengGongActivity extends BaseActivity {

    @BindView(R.id.txt_money)
    TextView txtMoney;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_pay)
    TextView txtPay;
    @BindView(R.id.txt_num)
    TextView txtNum;

    @Override
    protected void initView() {
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        setContentView(R.layout.activity_chenggong);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Requires the launching intent to carry extras. Each key is read as a String.
        txtMoney.setText(getIntent().getExtras().getString("money"));

        // A unit suffix is appended to the count before it is displayed.
        txtNum.setText(getIntent().getExtras().getString("num")+"个");
        txtTime.setText(getIntent().getExtras().getString("time"));
        txtPay.setText(getIntent().getExtras().getString("pay"));
    }


    @Override
    protected void initListener() {

    }

    @OnClick({R.id.img_back, R.id.txt_to, R.id.txt_chakan})
    public void onViewClicked(View view) {
        // Only the txt_to branch uses this intent; txt_chakan builds its own, and img_back uses
        // neither.
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.txt_to:
                intent.putExtra("title","");
                // v is the current time in milliseconds, so every URL differs. school_id falls
                // back to -1 when there is no user info. phone falls back to the SpUtils "phone"
                // value, and then to -1. With no logged-in user and no stored phone, the URL ends
                // "&school_id=-1&phone=-1".
                intent.putExtra("url","http://h5.shop.example/express.html?v="+new Date().getTime()+"&school_id="+(CaiNiaoApplication.getUserInfo()==null?"-1":CaiNiaoApplication.getUserInfo().user_msg.school_id)+"&phone="+(CaiNiaoApplication.getUserInfo()==null?SpUtils.getString(this,"phone","-1"):CaiNiaoApplication.getUserInfo().user_msg.phone));
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack, so going
                // back from the web page skips it.
                finish();
                break;
            case R.id.img_back:
                this.finish();
                break;
            case R.id.txt_chakan:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("title","");
                // Same query parameters and fallbacks as the txt_to link, but for the index page.
                intent1.putExtra("url","http://h5.shop.example/index.html?v="+new Date().getTime()+"&school_id="+(CaiNiaoApplication.getUserInfo()==null?"-1":CaiNiaoApplication.getUserInfo().user_msg.school_id)+"&phone="+(CaiNiaoApplication.getUserInfo()==null?SpUtils.getString(this,"phone","-1"):CaiNiaoApplication.getUserInfo().user_msg.phone));
                startActivity(intent1);
                finish();
                break;
        }
    }

}
