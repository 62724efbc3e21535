/*
 * Attaches ChaoJiActivity's tvLeft, tvTitle, tabBar and viewpager fields from the root view, and
 * routes tv_left clicks to onViewClicked(). unbind() nulls those fields and removes the listener;
 * it may run only once.
 */
package com.zalnovio.tyx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.widget.indicator.MagicIndicator;

public class ChaoJiActivity_ViewBinding implements Unbinder {
  private ChaoJiActivity activity;

  /**
   * Kept so unbind can detach the click listener from tv_left.
   */
  private View leftView;

  @UiThread
  public ChaoJiActivity_ViewBinding(final ChaoJiActivity activity, View view) {
    this.activity = activity;

    // tv_left is both a field and a click target, so it is found once, cast into tvLeft, and
    // reused for the listener.
    View tvLeftView = Utils.findRequiredView(view, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
    activity.tvLeft = Utils.castView(tvLeftView, R.id.tv_left, "field 'tvLeft'", TextView.class);
    leftView = tvLeftView;
    tvLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The no-argument onViewClicked is called because this screen has only one clickable view.
        activity.onViewClicked();
      }
    });
    activity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.tabBar = Utils.findRequiredViewAsType(view, R.id.tabBar, "field 'tabBar'", MagicIndicator.class);
    activity.viewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChaoJiActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a repeated unbind throws instead of touching released views.
    this.activity = null;

    activity.tvLeft = null;
    activity.tvTitle = null;
    activity.tabBar = null;
    activity.viewpager = null;

    leftView.setOnClickListener(null);
    leftView = null;
  }
}
