/*
 * Binds each Integer item into the row's image_show ImageView as an image resource.
 */
package com.zalnovio.tyx.adapter;

import android.widget.ImageView;

import com.zalnovio.tyx.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AdAdapter extends CommonAdapter<Integer> {
    @Override
    protected void convert(ViewHolder holder, Integer integer, int position) {
        ImageView imageView=holder.getView(R.id.image_show);
        // The item value goes straight to setImageResource, so the list must hold drawable
        // resource ids.
        imageView.setImageResource(integer);
    }

    protected AdAdapter() {
        super(null, 0, null);
    }
}
