/*
 * Fills a cell for each shop tab with its name and loads its icon through Glide.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.ShopTabsChildBean;

import java.util.List;

public class ShopTabsAdapter extends com.zhy.adapter.abslistview.CommonAdapter<ShopTabsChildBean> {
    public ShopTabsAdapter(Context context, int layoutId, List<ShopTabsChildBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, ShopTabsChildBean bean, int position) {
        viewHolder.setText(R.id.txt_name, bean.getName());
        // The icon value is appended verbatim to a fixed host prefix with no separator added, so
        // any leading slash must come from the data.
        Glide.with(mContext)
                .load("http://shop.example" + bean.getIcon())
                .into((ImageView) viewHolder.getView(R.id.img_icon));
    }
}
