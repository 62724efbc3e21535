package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.FeeBean;

import java.util.List;

public class FeeAdapter extends com.zhy.adapter.a.a_2<FeeBean.FeesBean> {
    public FeeAdapter(Context context, int layoutId, List<FeeBean.FeesBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(com.zhy.adapter.a.c_2 holder, FeeBean.FeesBean bean, int position) {
        holder.a(R.id.tv_title, bean.title);
        LinearLayout ll_head = holder.a(R.id.ll_head);
        if (c.size() - 1 == position) {
            ll_head.setBackground(b.getResources().getDrawable(R.mipmap.icon_gray_fee3));
        } else {
            ll_head.setBackground(b.getResources().getDrawable(R.mipmap.icon_gray_fee));
        }
        CheckBox rb = holder.a(R.id.rb_one);
        if (c.get(position).isChecked()) {
            rb.setChecked(true);
        } else {
            rb.setChecked(false);
        }

    }
}
