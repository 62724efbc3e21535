/*
 * Attaches BrandlistActivity's views to its fields and routes clicks on tv_left to
 * onViewClicked(). The constructor finds the required views inside the given root view and writes
 * them into the activity's fields. unbind() later nulls those fields and detaches the listener.
 * The two calls pair up: construct once, then unbind exactly once.
 */
package com.zalnovio.tyx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.tyx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BrandlistActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that is what makes a second unbind throw.
   */
  private BrandlistActivity activity;

  /**
   * Holds the view that got the click listener so that unbind can remove it.
   */
  private View leftView;

  @UiThread
  public BrandlistActivity_ViewBinding(final BrandlistActivity activity, View view) {
    this.activity = activity;

    // tv_left is both a field and a click target, so it is looked up once here and reused for
    // both. The description string names the field and the method so that a missing view gives a
    // clear error.
    View tvLeftView = Utils.findRequiredView(view, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
    activity.tvLeft = Utils.castView(tvLeftView, R.id.tv_left, "field 'tvLeft'", TextView.class);
    leftView = tvLeftView;
    tvLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked();
      }
    });
    activity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandlistActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before the views are released, so a repeated call reaches the exception
    // above.
    this.activity = null;

    activity.tvLeft = null;
    activity.tvTitle = null;
    activity.refreshLayout = null;

    leftView.setOnClickListener(null);
    leftView = null;
  }
}
