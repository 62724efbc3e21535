/*
 * Grid of sub-categories that shows each item's name. It also holds one TextView that callers set
 * and read to track the currently highlighted name.
 */
package com.zalnovio.tyx.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.bean.SubListByParentChildBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * 子分类网格；记住当前高亮的分类名控件
 */
public class ServiceCategoryAdapter extends CommonAdapter<SubListByParentChildBean> {

    /**
     * Null until a caller sets it through setSelectedView; binding rows never touches it.
     */
    private TextView selectedView;

    public ServiceCategoryAdapter(Context context, int layoutId, List<SubListByParentChildBean> datas) {
        super(context, layoutId, datas);
    }

    public TextView getSelectedView() {
        return selectedView;
    }

    public void setSelectedView(TextView selectedView) {
        this.selectedView = selectedView;
    }

    @Override
    protected void convert(ViewHolder viewHolder, SubListByParentChildBean item, int position) {
        viewHolder.setText(R.id.service_name, item.getName());
    }
}
