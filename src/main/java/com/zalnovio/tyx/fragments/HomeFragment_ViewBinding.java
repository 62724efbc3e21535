/*
 * Connects HomeFragment to its layout: the constructor finds required views, stores them in the
 * fragment's fields and sends two clicks to onViewClicked, and unbind undoes all of it. Binding
 * must happen after the view tree exists, and unbind may be called only once. The two clicked
 * views are also kept here so their listeners can be removed later.
 */
package com.zalnovio.tyx.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnovio.tyx.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View titleContentView;

  private View rightView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or of another type, naming the field in
    // the message.
    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_recyclerView, "field 'homeRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bgHead2 = Utils.findRequiredViewAsType(source, R.id.bg_head2, "field 'bgHead2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_title_content2, "method 'onViewClicked'");
    titleContentView = view;
    // The debouncing listener ignores further clicks until the current one has been posted, so a
    // fast double tap triggers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right2, "method 'onViewClicked'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeRecyclerView = null;
    target.refreshLayout = null;
    target.bgHead2 = null;

    // Removing the listeners drops the views' references back to the fragment.
    titleContentView.setOnClickListener(null);
    titleContentView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
