/*
 * Binds zero-price shopping items: picture, name, price after coupon, struck-through list price,
 * coupon amount and subsidy.
 */
package com.zalnovio.tyx.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.ZeroBuyBean;
import com.zalnovio.tyx.utils.EditTextUtils;

import java.util.List;

/**
 * 类描述：零元购Adapter
 */


public class ZeroBuyAdapter extends BaseQuickAdapter<ZeroBuyBean.Item, BaseViewHolder> {
    public ZeroBuyAdapter(int layoutResId, @Nullable List<ZeroBuyBean.Item> data) {
        super(layoutResId, data);
    }

    /**
     * Each bind ORs the strike-through flag into the existing paint flags, so other flags are kept
     * and repeating it on recycled views changes nothing.
     */
    @Override
    protected void convert(BaseViewHolder helper, ZeroBuyBean.Item item) {
        //商品图片
        ImageView imageView = helper.getView(R.id.image);
        // Shows no_banner while loading; dontAnimate skips Glide's transition animation.
        Glide.with(mContext).load(item.pict_url)
                .placeholder(R.drawable.no_banner).dontAnimate()
                .into(imageView);
        //商品标题
        TextView tx1 = helper.getView(R.id.title_child);
        tx1.setText(item.goods_name);
        double tx2_price = EditTextUtils.toDouble(item.zk_final_price) -
                EditTextUtils.toDouble(item.coupon_amount);
        helper.setText(R.id.tx2, String.format("%.2f", tx2_price));
        //商品原价文本
        TextView tx2_2 = helper.getView(R.id.tx2_2);
        //设置删除线
        tx2_2.getPaint().setFlags(tx2_2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //商品原价
        tx2_2.setText(item.zk_final_price);
        //商品优惠券
        helper.setText(R.id.tx3, item.coupon_amount);
        //商品补贴金额
        helper.setText(R.id.tx4, "补贴¥" + item.subsidy_amount);
    }
}
