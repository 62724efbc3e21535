/*
 * Single-column list of HaoDanBean goods. The binding lives in the static bindGoods so
 * NineAdapterListNew can reuse it with its own holder, which is why it takes a Context instead of
 * using mContext.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.HaoDanBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 好单库商品列表（一行一个）
 */
public class ShopRecyclerAdapterHd extends CommonAdapter<HaoDanBean> {

    public ShopRecyclerAdapterHd(Context context, int layoutId, List<HaoDanBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HaoDanBean item, int position) {
        bindGoods(mContext, holder, item);
    }

    /** 商品图、标题、券后价、原价、券额、销量 */
    static void bindGoods(Context context, ViewHolder holder, HaoDanBean item) {
        // A fixed suffix is appended to the picture URL before loading, so itempic is expected to
        // be the bare URL without it.
        Glide.with(context).load(item.itempic + "_310x310.jpg").into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.txt_title, item.itemtitle);
        holder.setText(R.id.txt_price, "券后¥" + item.itemendprice);
        holder.setText(R.id.txt_old_price, "原价¥" + item.itemprice);
        holder.setText(R.id.txt_coupon, "券¥" + item.couponmoney);
        holder.setText(R.id.txt_sale, "已售" + item.itemsale);
    }
}
