/*
 * Two-column grid of HaoDanBean goods. Each cell is bound by ShopRecyclerAdapterHd.bindGoods, so
 * this layout must carry the same view ids as that list's layout.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;

import com.zalnovio.tyx.bean.HaoDanBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 好单库商品网格（两列）
 */
public class NineAdapterListNew extends CommonAdapter<HaoDanBean> {

    public NineAdapterListNew(Context context, int layoutId, List<HaoDanBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HaoDanBean item, int position) {
        ShopRecyclerAdapterHd.bindGoods(mContext, holder, item);
    }
}
