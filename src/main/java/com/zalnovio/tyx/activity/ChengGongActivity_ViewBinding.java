/*
 * Attaches ChengGongActivity's four text fields from the root view. Clicks on img_back, txt_to and
 * txt_chakan all go to onViewClicked(View), which tells them apart by view id. Each clickable view
 * is remembered so unbind() can detach its listener after nulling the activity fields. unbind()
 * may run only once; a second call throws.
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

public class ChengGongActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; nulled by unbind to guard against double unbinding.
   */
  private ChengGongActivity activity;

  /**
   * Kept so unbind can remove the listener; img_back has no activity field.
   */
  private View backView;

  /**
   * Kept only for unbinding the txt_to listener.
   */
  private View toView;

  /**
   * Kept only for unbinding the txt_chakan listener.
   */
  private View checkView;

  @UiThread
  public ChengGongActivity_ViewBinding(final ChengGongActivity activity, View view) {
    this.activity = activity;

    activity.txtMoney = Utils.findRequiredViewAsType(view, R.id.txt_money, "field 'txtMoney'", TextView.class);
    activity.txtTime = Utils.findRequiredViewAsType(view, R.id.txt_time, "field 'txtTime'", TextView.class);
    activity.txtPay = Utils.findRequiredViewAsType(view, R.id.txt_pay, "field 'txtPay'", TextView.class);
    activity.txtNum = Utils.findRequiredViewAsType(view, R.id.txt_num, "field 'txtNum'", TextView.class);
    // These views are click targets only, so they are looked up without a type cast.
    View imgBackView = Utils.findRequiredView(view, R.id.img_back, "method 'onViewClicked'");
    backView = imgBackView;
    imgBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the clicked view lets the activity's switch pick the branch.
        activity.onViewClicked(v);
      }
    });
    View txtToView = Utils.findRequiredView(view, R.id.txt_to, "method 'onViewClicked'");
    toView = txtToView;
    txtToView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    View txtChakanView = Utils.findRequiredView(view, R.id.txt_chakan, "method 'onViewClicked'");
    checkView = txtChakanView;
    txtChakanView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChengGongActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before any release, so a second unbind reaches the exception above.
    this.activity = null;

    activity.txtMoney = null;
    activity.txtTime = null;
    activity.txtPay = null;
    activity.txtNum = null;

    // Each listener is removed so that the views no longer hold a reference back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    toView.setOnClickListener(null);
    toView = null;
    checkView.setOnClickListener(null);
    checkView = null;
  }
}
