/*
 * Binds JD goods (MyGoodsResp) to grid cells: title, price, 30-day order count, the first coupon's
 * discount and the first image. Optional nested data (price, coupon, image) is null-checked, and a
 * field is left empty, hidden or not loaded when its data is absent.
 */
package com.zalnovio.tyx.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.MyGoodsResp;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 京东商品格子：图、名称、价格、券额、月销
 */
public class JDAdapterList2 extends BaseQuickAdapter<MyGoodsResp, BaseViewHolder> {

    /**
     * Up to two decimals with trailing zeros dropped: 12.0 gives "12", 12.5 gives "12.5", and
     * 9.999 gives "10".
     */
    private final DecimalFormat money = new DecimalFormat("0.##");

    public JDAdapterList2(int layoutResId, List<MyGoodsResp> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGoodsResp item) {
        helper.setText(R.id.goods_title, item.skuName);
        helper.setText(R.id.goods_price, item.priceInfo == null ? "" : "¥" + money.format(item.priceInfo.getPrice()));
        helper.setText(R.id.goods_sales, "月销" + item.inOrderCount30Days);
        MyGoodsResp.Coupon[] coupons = item.couponInfo == null ? null : item.couponInfo.getCouponList();
        // Only the first coupon counts, and it needs a non-null discount.
        boolean hasCoupon = coupons != null && coupons.length > 0 && coupons[0].getDiscount() != null;
        helper.setText(R.id.goods_coupon, hasCoupon ? "券" + money.format(coupons[0].getDiscount()) + "元" : "");
        // GONE also frees the badge's space, and setting visibility on every bind clears what a
        // recycled cell carried.
        helper.getView(R.id.goods_coupon).setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
        ImageView image = helper.getView(R.id.goods_img);
        if (item.imageInfo != null && item.imageInfo.imageList != null && item.imageInfo.imageList.length > 0) {
            Glide.with(mContext).load(item.imageInfo.imageList[0].url).into(image);
        }
    }
}
