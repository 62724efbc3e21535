/*
 * Binds message-center articles: a rounded cover image, title, description, shortened publish time
 * and read count. A tap opens NewsActivity with the article's title and id.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.activity.NewsActivity;
import com.zalnovio.tyx.bean.MessageCenterBean;
import com.zalnovio.tyx.utils.GlideRoundTransform;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class XtAdapter extends CommonAdapter<MessageCenterBean.MessageCenterChildBean> {

    public XtAdapter(Context context, int layoutId, List<MessageCenterBean.MessageCenterChildBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, MessageCenterBean.MessageCenterChildBean bean, int position) {
        // Corner radius handed to GlideRoundTransform; the error drawable shows when the image
        // fails to load.
        int radius = 8;
        // The image path is appended to a fixed host with no separator added.
        Glide.with(mContext)
                .load("http://shop.example"+bean.getImg())
                .crossFade()
                .skipMemoryCache(false)
                .centerCrop()
                .error(R.drawable.xt)
                .bitmapTransform(new GlideRoundTransform(mContext, radius))
                .into((ImageView) viewHolder.getView(R.id.round_img));
        viewHolder.setText(R.id.txt_name,bean.getTitle());
        viewHolder.setText(R.id.txt_dex,bean.getDescription());
        // Drops the last three characters of pubtime, so a 19-character value keeps its first 16.
        // pubtime must be non-null and at least three characters long, or substring throws.
        viewHolder.setText(R.id.txt_address,bean.getPubtime().substring(0,bean.getPubtime().length()-3));
        viewHolder.setText(R.id.txt_share_num,bean.getClicknum()+"人阅读");

        // The listener is reset on every bind, so a recycled row opens the article currently bound
        // to it.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewsActivity.class);
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("article_id", bean.getArticle_id());
                intent.putExtra("type","1");
                mContext.startActivity(intent);
            }
        });
    }
}
