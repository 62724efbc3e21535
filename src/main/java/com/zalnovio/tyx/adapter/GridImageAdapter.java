/*
 * Grid adapter over image URL strings: Glide loads each cell's R.id.img view from its URL.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * 九宫格图片：每格一张图
 */
public class GridImageAdapter extends CommonAdapter<String> {

    public GridImageAdapter(Context context, int layoutId, List<String> datas, int type) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String url, int position) {
        // Glide replaces any earlier load on the same recycled ImageView, so a cell does not end
        // up with another row's image.
        Glide.with(mContext).load(url).into((ImageView) holder.getView(R.id.img));
    }
}
