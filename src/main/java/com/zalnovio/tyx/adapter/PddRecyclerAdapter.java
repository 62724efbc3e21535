/*
 * Binds PDDBean goods to cells: name, thumbnail, sales tip and commission, plus the group price
 * and coupon discount converted from fen to yuan by yuan.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.PDDBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 拼多多商品格子：图、名称、价格与券额（分转元）、销量、奖励
 */
public class PddRecyclerAdapter extends CommonAdapter<PDDBean> {

    /**
     * Shared by both amounts; it rounds to two decimals and drops trailing zeros.
     */
    private final DecimalFormat money = new DecimalFormat("0.##");

    public PddRecyclerAdapter(Context context, int layoutId, List<PDDBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PDDBean item, int position) {
        holder.setText(R.id.goods_title, item.goods_name);
        holder.setText(R.id.goods_price, "¥" + yuan(item.min_group_price));
        holder.setText(R.id.goods_coupon, "券" + yuan(item.coupon_discount) + "元");
        holder.setText(R.id.goods_sales, "已拼" + item.sales_tip);
        holder.setText(R.id.goods_commission, "奖¥" + item.commission);
        ImageView image = holder.getView(R.id.goods_img);
        Glide.with(mContext).load(item.goods_thumbnail_url).into(image);
    }

    /** 分 → 元 */
    private String yuan(String fen) {
        // For example, "1990" becomes 19.9 and shows as "19.9", and "500" shows as "5". A null or
        // non-numeric string throws and is shown as "0".
        try {
            return money.format(Double.parseDouble(fen) / 100);
        } catch (Exception e) {
            return "0";
        }
    }
}
