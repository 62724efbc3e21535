/*
 * Binds ChongZhiJiluActivity's views: the constructor looks up home_grid into homeGrid and makes
 * taps on img_back call onViewClicked. unbind undoes both and must be called at most once.
 */
package com.zalnovio.tyx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.tyx.R;

public class ChongZhiJiluActivity_ViewBinding implements Unbinder {
  private ChongZhiJiluActivity target;

  private View imgBackView;

  @UiThread
  public ChongZhiJiluActivity_ViewBinding(final ChongZhiJiluActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no home_grid, so a layout change shows up at bind time rather than
    // later.
    target.homeGrid = Utils.findRequiredViewAsType(source, R.id.home_grid, "field 'homeGrid'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // The debouncing listener drops taps that repeat too quickly, so onViewClicked is not run
    // twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChongZhiJiluActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeGrid = null;

    // Removing the listener drops the closure's reference to the activity, so the view no longer
    // keeps it alive.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
