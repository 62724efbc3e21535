/*
 * Binds delivery orders into BaseQuickAdapter rows. The order status decides the status label,
 * whether the top action bar shows and which action the second button offers; the courier image,
 * delivery place and creation time are then filled in. Clicks on txt_one and txt_two are reported
 * to the adapter's item-child click listener.
 */
package com.zalnovio.tyx.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.TyxOrderBean;
import com.zalnovio.tyx.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class TyxOrderAdapter extends BaseQuickAdapter<TyxOrderBean, BaseViewHolder> {

    public TyxOrderAdapter(int layoutResId, @Nullable List<TyxOrderBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TyxOrderBean item) {
        // orderStatus must be non-null here. printStatus below may be null, and a null printStatus
        // counts as not "0", so the sign-for action shows.
        if (item.orderStatus.equals("0")) {
            helper.setText(R.id.txt_status, "待签收");
            helper.getView(R.id.ll_top).setVisibility(View.VISIBLE);
            if ("0".equals(item.printStatus)) {
                helper.setText(R.id.txt_two, "取消订单");
            } else {
                helper.setText(R.id.txt_two, "一键签收");
            }
        } else {
            helper.setText(R.id.txt_status, "已签收");
            helper.getView(R.id.ll_top).setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.txt_one).addOnClickListener(R.id.txt_two);

        Glide.with(mContext)
                .load(item.expcompanyImage)
                .into((ImageView) helper.getView(R.id.img));

        helper.setText(R.id.txt_address, "派送地点: " + item.schoolAreaName + "/" + item.buildName);
        // createTime must be a decimal string of epoch milliseconds; Long.valueOf throws
        // NumberFormatException otherwise.
        helper.setText(R.id.txt_time, "下单时间:" + DateUtils.formatDate(new Date(Long.valueOf(item.createTime))));
    }
}
