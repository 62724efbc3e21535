/*
 * Renders each BkBean.BKItem as a feed row: goods name as HTML, a fixed shop avatar and nickname,
 * a formatted time, coupon text, description and a grid of up to four images. Three click paths
 * leave the row. Copy puts the description on the clipboard. A grid tap opens TaskBigImgActivity
 * with every image path and the tapped index. Tapping the share count posts a "share2"
 * MessageEvent carrying the row position on the default EventBus.
 */
package com.zalnovio.tyx.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.activity.TaskBigImgActivity;
import com.zalnovio.tyx.bean.BkBean;
import com.zalnovio.tyx.bean.MessageEvent;
import com.zalnovio.tyx.utils.DateUtils2;
import com.zalnovio.tyx.utils.ScreenUtils2;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BkAdapter extends CommonAdapter<BkBean.BKItem> {
    /**
     * Parses create_time, which has to match this pattern; it is used only from convert, which
     * runs on the UI thread.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    @Override
    protected void convert(ViewHolder holder, final BkBean.BKItem item, final int position) {
        TextView txt_content = holder.getView(R.id.txt_content);
        // A null goods_name becomes an empty string so Html.fromHtml always gets non-null input.
        txt_content.setText(Html.fromHtml(item.goods_name == null ? "" : item.goods_name));

        Glide.with(mContext).load(R.mipmap.app_icon).dontAnimate()
                .into((ImageView) holder.getView(R.id.img_head));
        holder.setText(R.id.txt_nickname, "示例小店");


        try {
            // If the text does not match the pattern, the catch below shows the raw create_time
            // instead of a formatted date.
            holder.setText(R.id.txt_time, DateUtils2.formatDate(dateFormat.parse(item.create_time)));
        } catch (ParseException e) {
            //时间格式转换出错
            e.printStackTrace();
            holder.setText(R.id.txt_time, item.create_time);
        }
        holder.setText(R.id.txt_share_num, item.volume);

        holder.setText(R.id.txt_high_yj, "优惠券:¥" + item.coupon_amount);
        holder.getView(R.id.txt_coupon_amount).setVisibility(View.GONE);


        holder.setText(R.id.txt_desc, item.description);

        //图片
        GridView gridView = holder.getView(R.id.item_grid);

        // Holds every image path for the row; the grid shows at most the first four, but the
        // viewer receives the full list, so a row with seven images still lets the viewer page
        // through all seven.
        final List<String> list = new ArrayList<>();

        View copy = holder.getView(R.id.txt_copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", item.description));
                ToastUtils.showShortToast(mContext, "复制成功");
            }
        });

        // small_images wins when present; otherwise the single pict_url is used, so the list
        // always has one or more entries, which may themselves be null.
        if (item.small_images != null) {
            list.addAll(item.small_images);
        } else {
            list.add(item.pict_url);
        }

        // The grid width is two thirds of the screen width, e.g. a 1080 px screen gives 720 px;
        // the height wraps its content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils2.getScreenWidth(mContext) * 2 / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(lp);

        // subList is a view of list rather than a copy; list is not modified after this point, so
        // the view stays valid.
        gridView.setAdapter(new GridImageAdapter(mContext, R.layout.shequ_item_grid, list.size() > 4 ? list.subList(0, 4) : list, 0));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> viewAdapter, View view, int position, long id) {
                // Copies into an ArrayList because putStringArrayListExtra takes that type.
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    paths.add(list.get(i));
                }
                Intent intent = new Intent(mContext, TaskBigImgActivity.class);
                intent.putStringArrayListExtra("paths", paths);
                intent.putExtra("title", "图片");
                // This position is the tapped grid cell, which shadows the row position of the
                // outer method; cell 2 opens the viewer at the third path.
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });

        holder.getView(R.id.txt_share_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageEvent messageEvent = new MessageEvent("share2");
                // Carries the row position from this bind; convert replaces the listener on every
                // bind, so it matches the latest data shown in this view.
                messageEvent.setPosition(position);
                EventBus.getDefault().post(messageEvent);
            }
        });

    }

    public BkAdapter(Context context, int layoutId, List<BkBean.BKItem> datas) {
        super(context, layoutId, datas);
    }
}
