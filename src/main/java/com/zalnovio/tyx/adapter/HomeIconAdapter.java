/*
 * Binds each home icon entry to a grid cell. The icon path in the entry is appended to the fixed
 * API host before loading, and the entry's name sets the label.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.SetBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 首页图标adapter
 */

public class HomeIconAdapter extends CommonAdapter<SetBean.Item> {

    public HomeIconAdapter ( Context context , int layoutId , List<SetBean.Item> datas ) {
        super ( context , layoutId , datas );
    }

    @Override
    protected void convert ( ViewHolder holder , SetBean.Item item , int position ) {
        ImageView imageView = holder.getView ( R.id.service_icon );
        // dontAnimate skips Glide's fade-in, so icons appear at once when cells are rebound.
        Glide.with(mContext).load("http://api.example"+item.icon).dontAnimate().into(imageView );
        holder.setText(R.id.service_name,item.name);
    }
}
