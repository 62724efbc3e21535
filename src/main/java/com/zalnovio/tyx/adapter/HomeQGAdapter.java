/*
 * Binds flash-sale goods to list rows, showing title, final price, struck-through original price
 * and a bar of coupons claimed. Tapping a row opens the promotion details screen for that item.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.activity.PromotionDetailsActivity;
import com.zalnovio.tyx.bean.HaoDanBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 首页限时抢购
 */

public class HomeQGAdapter extends CommonAdapter<HaoDanBean> {

    public HomeQGAdapter ( Context context , int layoutId , List<HaoDanBean> datas ) {
        super ( context , layoutId , datas );
    }
        @Override
    protected void convert ( ViewHolder holder , final HaoDanBean bean , int position ) {
            holder.setText ( R.id.txt_nine,bean.itemtitle );
            holder.setText ( R.id.tx2 ,"¥"+bean.itemendprice );
            TextView tx2_2 = holder.getView ( R.id.tx2_2);
            // OR-ing the strike-through flag into the existing paint flags keeps the flags already
            // set.
            tx2_2.getPaint().setFlags (tx2_2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tx2_2.setText ( "¥"+bean.itemprice );

            ProgressBar progressBar=holder.getView ( R.id.pb_progressbar );
            // Both counts are parsed from strings, and a non-numeric value throws
            // NumberFormatException. For example, couponnum "100" and couponreceive "35" fill the
            // bar to 35 percent.
            progressBar.setMax ( Integer.valueOf ( bean.couponnum ) );
            progressBar.setProgress (  Integer.valueOf ( bean.couponreceive ) );
            holder.itemView.setOnClickListener ( new View.OnClickListener () {
                @Override
                public void onClick ( View view ) {
                    // Only num_iid is passed, so the details screen has to look the product up
                    // itself.
                    Bundle bundle=new Bundle();
                    bundle.putString("num_iid",bean.itemid);
                    Intent intent=new Intent (mContext, PromotionDetailsActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            } );
    }
}
