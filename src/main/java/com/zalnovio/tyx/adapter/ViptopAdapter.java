/*
 * Shows a row of brands, each with name and logo, and reports taps to an optional
 * OnItemClickListener with the fixed type "dj" and the tapped position. Creating and binding
 * delegate to createHolder and bindHolder. The listener can be set at any time, because the click
 * handler reads it only when the tap happens.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.Vippptype;

import java.util.List;

public class ViptopAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Vippptype> items;

    public ViptopAdapter(Context context, List<Vippptype> items) {
        this.context = context;
        this.items = items;

    }

    public ViptopHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viotop, parent, false);
        ViptopHolder holder = new ViptopHolder(view);
        return holder;
    }

    /**
     * position is captured when the row is bound, so if the list changes without a rebind, the
     * listener receives the old index.
     */
    public void bindHolder(ViptopHolder holder, final int position) {
        holder.name.setText(items.get(position).fq_brand_name);
        Glide.with(context).load(items.get(position).brand_logo).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener!=null){
                    listener.onItemClick(v,"dj",position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViptopHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;

        public ViptopHolder(View view) {
            super(view);
            image = view.findViewById(R.id.itemviotop_img);
            name = view.findViewById(R.id.itemviotop_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViptopHolder) holder, position);
    }

    private OnItemClickListener listener;

    /**
     * Receives the tapped view, a type tag and the position; this adapter always passes "dj" as
     * the type.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String type,int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
}
