/*
 * Binds today's recommended goods (image with a placeholder, title and price) and passes a tap on
 * a row to an optional OnGoodsClickListener, together with the item's num_iid.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.TodayHighlightsBean2;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 今日推荐商品列表
 */
public class TodayHighlightsAdapter extends CommonAdapter<TodayHighlightsBean2> {

    public interface OnGoodsClickListener {
        void onGoodsClick(String num_iid);
    }

    /**
     * Read when a click happens rather than at bind time, so a listener set after rows are bound
     * still gets clicks; while it is null, taps do nothing.
     */
    private OnGoodsClickListener listener;

    public TodayHighlightsAdapter(Context context, int layoutId, List<TodayHighlightsBean2> datas) {
        super(context, layoutId, datas);
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final TodayHighlightsBean2 item, int position) {
        Glide.with(mContext).load(item.pict_url)
                .placeholder(R.drawable.no_banner).dontAnimate()
                .into((ImageView) holder.getView(R.id.goods_img));
        holder.setText(R.id.goods_title, item.title);
        holder.setText(R.id.goods_price, "¥" + item.zk_final_price);
        // Each bind attaches a new listener over the one a recycled row carried, so a tap reports
        // the item now shown.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGoodsClick(item.num_iid);
                }
            }
        });
    }
}
