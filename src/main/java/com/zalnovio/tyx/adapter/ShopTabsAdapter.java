package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.ShopTabsChildBean;

import java.util.List;

public class ShopTabsAdapter extends com.zhy.adapter.a.a_2<ShopTabsChildBean> {
    public ShopTabsAdapter(Context context, int layoutId, List<ShopTabsChildBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(com.zhy.adapter.a.c_2 viewHolder, ShopTabsChildBean bean, int position) {
        viewHolder.a(R.id.txt_name, bean.getName());
        com.bumptech.glide.i.b(b)
                .a("http://shop.example" + bean.getIcon())
                .a((ImageView) viewHolder.a(R.id.img_icon));
    }
}
