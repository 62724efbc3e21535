/*
 * Connects LoginActivity's fields to views found by id in a source view tree and sends clicks on
 * the back view to the activity's onViewClicked. unbind undoes both steps and may only be called
 * once.
 */
package com.zalnovio.tyx.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.tyx.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. A null value marks the bindings as already cleared.
   */
  private LoginActivity target;

  /**
   * Kept only so that unbind can remove the click listener it attached.
   */
  private View viewBack;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in the message, if the id is missing from source or the
    // view has a different type.
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", TextInputEditText.class);
    target.et_psd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'et_psd'", TextInputEditText.class);
    target.tv_forgotpsd = Utils.findRequiredViewAsType(source, R.id.tv_forgotpsd, "field 'tv_forgotpsd'", TextView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once.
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
    LoginActivity target = this.target;
    // A second call to unbind ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_account = null;
    target.et_psd = null;
    target.tv_forgotpsd = null;
    target.tv_login = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
