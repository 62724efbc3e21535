/*
 * Binds the search activity's views for ButterKnife. The constructor finds each required id in the
 * source view, casts it to the field's type and stores it on the activity; for the four clickable
 * views it also keeps its own reference and attaches a debounced listener that forwards to
 * onViewClicked. unbind undoes this by clearing the activity's fields and detaching those
 * listeners, and it can run only once per binding because it nulls target first.
 */
package com.zalnovio.tyx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.utils.DrawableCenterTextView;
import com.zalnovio.tyx.widget.AutoClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JdSearchRestultActivity_ViewBinding implements Unbinder {
    private JdSearchRestultActivity target;

    /**
     * Kept only so unbind can detach the listeners installed on these views.
     */
    private View rightIconView;
    private View jiageView;
    private View xiaoliangView;
    private View yongjinView;

    @UiThread
    public JdSearchRestultActivity_ViewBinding(JdSearchRestultActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an exception when an id is missing from the inflated layout,
        // so every bound id must exist in activity_search_jd.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onViewClicked'");
        target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
        rightIconView = view;
        // The debouncing listener drops clicks that arrive before the previous click has been
        // processed, so one tap causes one sort change or refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AutoClearEditText.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.bgHead = Utils.findRequiredViewAsType(source, R.id.bg_head, "field 'bgHead'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.jiage_st, "field 'jiageSt' and method 'onViewClicked'");
        target.jiageSt = Utils.castView(view, R.id.jiage_st, "field 'jiageSt'", DrawableCenterTextView.class);
        jiageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.xiaoliang_st, "field 'xiaoliangSt' and method 'onViewClicked'");
        target.xiaoliangSt = Utils.castView(view, R.id.xiaoliang_st, "field 'xiaoliangSt'", DrawableCenterTextView.class);
        xiaoliangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.yongjin_st, "field 'yongjinSt' and method 'onViewClicked'");
        target.yongjinSt = Utils.castView(view, R.id.yongjin_st, "field 'yongjinSt'", DrawableCenterTextView.class);
        yongjinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tuiguangSt = Utils.findRequiredViewAsType(source, R.id.tuiguang_st, "field 'tuiguangSt'", DrawableCenterTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JdSearchRestultActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.rightIcon = null;
        target.tvLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.bgHead = null;
        target.jiageSt = null;
        target.xiaoliangSt = null;
        target.yongjinSt = null;
        target.tuiguangSt = null;

        // Detaching the listeners stops these views from referring to the activity through this
        // binding.
        rightIconView.setOnClickListener(null);
        rightIconView = null;
        jiageView.setOnClickListener(null);
        jiageView = null;
        xiaoliangView.setOnClickListener(null);
        xiaoliangView = null;
        yongjinView.setOnClickListener(null);
        yongjinView = null;
    }
}
