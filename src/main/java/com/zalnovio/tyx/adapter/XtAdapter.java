package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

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
    protected void a(ViewHolder viewHolder, MessageCenterBean.MessageCenterChildBean bean, int position) {
        int radius = 8;
        com.bumptech.glide.i.b(d)
                .a("http://shop.example"+bean.getImg())
                .j()
                .a(false)
                .c()
                .b(R.drawable.xt)
                .a(new com.bumptech.glide.load.g[]{new GlideRoundTransform(d, radius)})
                .a((ImageView) viewHolder.a(R.id.round_img));
        viewHolder.a(R.id.txt_name,bean.getTitle());
        viewHolder.a(R.id.txt_dex,bean.getDescription());
        viewHolder.a(R.id.txt_address,bean.getPubtime().substring(0,bean.getPubtime().length()-3));
        viewHolder.a(R.id.txt_share_num,bean.getClicknum()+"人阅读");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(d, NewsActivity.class);
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("article_id", bean.getArticle_id());
                intent.putExtra("type","1");
                d.startActivity(intent);
            }
        });
    }
}
