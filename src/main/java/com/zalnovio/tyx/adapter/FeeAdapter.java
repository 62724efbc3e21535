/*
 * Renders fee options as rows, each with a title, a header background and a checkbox that mirrors
 * the bean's checked flag; the last row gets its own background drawable.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.FeeBean;

import java.util.List;

public class FeeAdapter extends com.zhy.adapter.abslistview.CommonAdapter<FeeBean.FeesBean> {
    public FeeAdapter(Context context, int layoutId, List<FeeBean.FeesBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, FeeBean.FeesBean bean, int position) {
        holder.setText(R.id.tv_title, bean.title);
        LinearLayout ll_head = holder.getView(R.id.ll_head);
        // Both branches must set the background because list views are recycled; without the else,
        // a reused last-row view would keep its drawable. With three items, only position 2 takes
        // icon_gray_fee3.
        if (mDatas.size() - 1 == position) {
            ll_head.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_gray_fee3));
        } else {
            ll_head.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_gray_fee));
        }
        CheckBox rb = holder.getView(R.id.rb_one);
        // The checkbox is reset on every bind, so a recycled row never shows another item's state.
        if (mDatas.get(position).isChecked()) {
            rb.setChecked(true);
        } else {
            rb.setChecked(false);
        }

    }
}
