/*
 * Binds each balance-record entry into a list row through the CommonAdapter convert callback: the
 * action label, the signed amount with its currency unit, the formatted pay time and the balance
 * after that entry.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.BalanceRecordListBean;
import com.zalnovio.tyx.utils.DateUtils;

import java.util.List;

/**
 * 类描述：余额记录适配器
 */


public class BalanceRecordAdapter extends com.zhy.adapter.abslistview.CommonAdapter<BalanceRecordListBean.BalanceRecordListChildBean> {
    public BalanceRecordAdapter(Context context, int layoutId, List<BalanceRecordListBean.BalanceRecordListChildBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, BalanceRecordListBean.BalanceRecordListChildBean bean, int position) {
        holder.setText(R.id.tv_one, bean.getAction_zh());
        // The recharge case and every other action render the same way: the server-supplied symbol
        // goes directly before the amount, so a symbol "+" with money "50" shows as "+50元".
        switch (bean.getAction()) {
            case "recharge":
                holder.setText(R.id.tv_two, bean.getAction_symbol() + bean.getMoney() + "元");
                break;
            default:
                holder.setText(R.id.tv_two, bean.getAction_symbol() + bean.getMoney() + "元");
                break;
        }
        holder.setText(R.id.tv_three, DateUtils.formatTime(bean.getPay_time()));
        holder.setText(R.id.tv_four, "余额：" + bean.getAll_money());
    }
}
