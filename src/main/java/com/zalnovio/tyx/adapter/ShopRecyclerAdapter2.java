/*
 * Binds search-result goods (TaobaoGuestBean.TaobaoGuesChildtBean) to grid cells: picture through
 * Glide, title, final price, coupon amount, volume and shop nick. Values are concatenated as the
 * getters return them, with no number formatting.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.TaobaoGuestBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 搜索结果商品网格
 */
public class ShopRecyclerAdapter2 extends CommonAdapter<TaobaoGuestBean.TaobaoGuesChildtBean> {

    public ShopRecyclerAdapter2(Context context, int layoutId, List<TaobaoGuestBean.TaobaoGuesChildtBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TaobaoGuestBean.TaobaoGuesChildtBean item, int position) {
        // Glide drops a pending load on a recycled ImageView before starting this one.
        Glide.with(mContext).load(item.getPict_url()).into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.txt_title, item.getTitle());
        holder.setText(R.id.txt_price, "¥" + item.getZk_final_price());
        holder.setText(R.id.txt_coupon, "券¥" + item.getCoupon_amount());
        holder.setText(R.id.txt_sale, "月销" + item.getVolume());
        holder.setText(R.id.txt_shop, item.getNick());
    }
}
