/*
 * Connects ShopFragment to its layout: the list, refresh layout, four sort buttons and a right
 * icon are looked up and stored in the fragment's fields. The five clickable views all call the
 * same onViewClicked, which must tell them apart by id. unbind clears the fields, removes the
 * listeners and marks the binding as used, so it may be called only once.
 */
package com.zalnovio.tyx.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.utils.DrawableCenterTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopFragment_ViewBinding implements Unbinder {
    private ShopFragment target;

    /**
     * Each clickable view is also held here, apart from the fragment's field, so unbind can remove
     * its listener after that field is nulled.
     */
    private View jiageView;
    private View xiaoliangView;
    private View yongjinView;
    private View tuiguangView;
    private View rightIconView;

    @UiThread
    public ShopFragment_ViewBinding(final ShopFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        // Finding the view first and casting it afterwards lets one lookup serve both the field
        // and the listener; the description string names both uses for error messages.
        view = Utils.findRequiredView(source, R.id.jiage_st, "field 'jiageSt' and method 'onViewClicked'");
        // castView throws if the view is not a DrawableCenterTextView, naming the field.
        target.jiageSt = Utils.castView(view, R.id.jiage_st, "field 'jiageSt'", DrawableCenterTextView.class);
        jiageView = view;
        // Every listener passes on the tapped view, so onViewClicked can tell which of the five it
        // was by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.xiaoliang_st, "field 'xiaoliangSt' and method 'onViewClicked'");
        target.xiaoliangSt = Utils.castView(view, R.id.xiaoliang_st, "field 'xiaoliangSt'", DrawableCenterTextView.class);
        xiaoliangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.yongjin_st, "field 'yongjinSt' and method 'onViewClicked'");
        target.yongjinSt = Utils.castView(view, R.id.yongjin_st, "field 'yongjinSt'", DrawableCenterTextView.class);
        yongjinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tuiguang_st, "field 'tuiguangSt' and method 'onViewClicked'");
        target.tuiguangSt = Utils.castView(view, R.id.tuiguang_st, "field 'tuiguangSt'", DrawableCenterTextView.class);
        tuiguangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The refresh layout is only stored in the fragment; it gets no listener here.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onViewClicked'");
        target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
        rightIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind fail the check above.
        this.target = null;

        // After this the fragment's view fields are null, so any code that runs later in the
        // fragment must check them before use.
        target.recyclerView = null;
        target.jiageSt = null;
        target.xiaoliangSt = null;
        target.yongjinSt = null;
        target.tuiguangSt = null;
        target.refreshLayout = null;
        target.rightIcon = null;

        // Listeners are removed through the copies kept here, because the fragment's fields are
        // already null.
        jiageView.setOnClickListener(null);
        jiageView = null;
        xiaoliangView.setOnClickListener(null);
        xiaoliangView = null;
        yongjinView.setOnClickListener(null);
        yongjinView = null;
        tuiguangView.setOnClickListener(null);
        tuiguangView = null;
        rightIconView.setOnClickListener(null);
        rightIconView = null;
    }
}
