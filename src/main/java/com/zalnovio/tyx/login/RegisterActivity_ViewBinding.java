/*
 * Assigns each of RegisterActivity's view fields from the source view tree by id, checking each
 * view's type, and unbind sets them all back to null. Unlike the login binding, it attaches no
 * listeners; RegisterActivity adds its own in initListener.
 */
package com.zalnovio.tyx.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnovio.tyx.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set between construction and unbind. unbind treats null as a sign that it was called before.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // A missing id or a view of a different class throws here, naming the field in the message.
    // The layout passed in must therefore contain all fourteen ids.
    target.et_one = Utils.findRequiredViewAsType(source, R.id.et_one, "field 'et_one'", TextInputEditText.class);
    target.et_two = Utils.findRequiredViewAsType(source, R.id.et_two, "field 'et_two'", TextInputEditText.class);
    target.et_three = Utils.findRequiredViewAsType(source, R.id.et_three, "field 'et_three'", TextInputEditText.class);
    target.et_four = Utils.findRequiredViewAsType(source, R.id.et_four, "field 'et_four'", TextInputEditText.class);
    target.et_five = Utils.findRequiredViewAsType(source, R.id.et_five, "field 'et_five'", TextInputEditText.class);
    target.btn_code = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btn_code'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    target.bg_head = Utils.findRequiredViewAsType(source, R.id.bg_head, "field 'bg_head'", LinearLayout.class);
    // txtSchool is bound to R.id.txt_school, the same view RegisterActivity later gets with
    // findViewById to attach its school-picker click listener.
    target.txtSchool = Utils.findRequiredViewAsType(source, R.id.txt_school, "field 'txtSchool'", TextView.class);
    target.rbOne = Utils.findRequiredViewAsType(source, R.id.rb_one, "field 'rbOne'", RadioButton.class);
    target.rbTWo = Utils.findRequiredViewAsType(source, R.id.rb_two, "field 'rbTWo'", RadioButton.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Calling unbind a second time throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer refers to these views after unbinding. No
    // listeners are removed here, because this binding never attached any.
    target.et_one = null;
    target.et_two = null;
    target.et_three = null;
    target.et_four = null;
    target.et_five = null;
    target.btn_code = null;
    target.tvTitle = null;
    target.tv_register = null;
    target.cb_agree = null;
    target.bg_head = null;
    target.txtSchool = null;
    target.rbOne = null;
    target.rbTWo = null;
    target.llType = null;
  }
}
