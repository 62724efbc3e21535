/*
 * Binds ChaXunActivity's title, account input and web view fields from the root view. It also
 * sends clicks on tv_left and btn_tx to the single onViewClicked(View), which tells them apart by
 * id. unbind() undoes all of this once and throws if called again.
 */
package com.zalnovio.tyx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.fragments.WebViewMod;

public class ChaXunActivity_ViewBinding implements Unbinder {
  private ChaXunActivity activity;

  /**
   * The tv_left view is kept only so unbind can remove its listener; it is not written to any
   * activity field.
   */
  private View leftView;

  /**
   * Same role as leftView, for btn_tx.
   */
  private View claimView;

  @UiThread
  public ChaXunActivity_ViewBinding(final ChaXunActivity activity, View view) {
    this.activity = activity;

    activity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.etAccount = Utils.findRequiredViewAsType(view, R.id.et_account, "field 'etAccount'", EditText.class);
    activity.webDetail = Utils.findRequiredViewAsType(view, R.id.web_detail, "field 'webDetail'", WebViewMod.class);
    // Here tv_left is only a click target, so findRequiredView is used without a cast.
    View tvLeftView = Utils.findRequiredView(view, R.id.tv_left, "method 'onViewClicked'");
    leftView = tvLeftView;
    tvLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through so that the activity's switch can pick the branch by
        // view id.
        activity.onViewClicked(v);
      }
    });
    View btnTxView = Utils.findRequiredView(view, R.id.btn_tx, "method 'onViewClicked'");
    claimView = btnTxView;
    btnTxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChaXunActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a second unbind fails at the check above.
    this.activity = null;

    activity.tvTitle = null;
    activity.etAccount = null;
    activity.webDetail = null;

    leftView.setOnClickListener(null);
    leftView = null;
    claimView.setOnClickListener(null);
    claimView = null;
  }
}
