/*
 * One adapter for two layouts, recharge package cells and recharge record rows. Both bind the
 * count and amount, and the record layout also binds the creation time.
 */
package com.zalnovio.tyx.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.TyxOrderBean;

import java.util.List;

/**
 * 充值套餐格子（item_tyx_chognzhi）与充值记录行（item_chongji_jilu）
 */
public class TyxChongZhiAdapter extends BaseQuickAdapter<TyxOrderBean, BaseViewHolder> {

    /**
     * Kept to tell the two layouts apart in convert, since only item_chongji_jilu has txt_time.
     */
    private final int layoutResId;

    public TyxChongZhiAdapter(int layoutResId, @Nullable List<TyxOrderBean> data) {
        super(layoutResId, data);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void convert(BaseViewHolder helper, TyxOrderBean item) {
        helper.setText(R.id.txt_num, item.num);
        helper.setText(R.id.txt_money, item.totalAmount + "元");
        if (layoutResId == R.layout.item_chongji_jilu) {
            helper.setText(R.id.txt_time, item.createTime);
        }
    }
}
