/*
 * Lists brand groups. Each row shows the brand name and logo, a nested three-column grid of that
 * brand's items driven by a fresh VipbuttonitemAdapter, and a "more" button that opens
 * BrandlistActivity. RecyclerView's create and bind callbacks delegate to createHolder and
 * bindHolder, which use the views cached in VipbuttonHolder.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.activity.BrandlistActivity;
import com.zalnovio.tyx.bean.Vippptype;

import java.util.List;

public class VipbuttonAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Vippptype> list;
    /**
     * Overwritten on every bind, so it refers only to the adapter of the most recently bound row.
     */
    VipbuttonitemAdapter itemAdapter;

    public VipbuttonAdapter(Context context, List<Vippptype> list) {
        this.context = context;
        this.list = list;

    }

    public VipbuttonHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vipbutton, parent, false);
        VipbuttonHolder holder = new VipbuttonHolder(view);
        return holder;
    }

    /**
     * Rebuilds the nested grid's layout manager and adapter on each bind, so a recycled row always
     * shows the items of the brand now at that position.
     */
    public void bindHolder(VipbuttonHolder holder, int position) {
        holder.name.setText(list.get(position).tb_brand_name);
        Glide.with(context).load(list.get(position).brand_logo).into(holder.image);
        itemAdapter = new VipbuttonitemAdapter(context, list.get(position).item);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        holder.recycler.setLayoutManager(layoutManager);
        holder.recycler.setAdapter(itemAdapter);
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BrandlistActivity.class);
                // The title extra uses fq_brand_name, while the row label uses tb_brand_name; the
                // brand id is sent as "id".
                intent.putExtra("title", list.get(position).fq_brand_name);
                intent.putExtra("id", list.get(position).id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the four child views once per inflated row, so binding avoids repeated findViewById
     * lookups.
     */
    class VipbuttonHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;
        private RecyclerView recycler;
        private TextView more;

        public VipbuttonHolder(View view) {
            super(view);
            image = view.findViewById(R.id.itemvipbutton_img);
            name = view.findViewById(R.id.itemvipbutton_name);
            more = view.findViewById(R.id.itemvipbutton_more);
            recycler = view.findViewById(R.id.itemvipbutton_recy);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VipbuttonHolder) holder, position);
    }
}
