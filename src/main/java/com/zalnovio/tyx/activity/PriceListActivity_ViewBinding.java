/*
 * Connects PriceListActivity's annotated fields to views found under a source view, and sends
 * clicks on seven views to the activity's single onViewClicked method. Each clickable view is kept
 * in its own field so that unbind can remove its listener later. The listeners are
 * DebouncingOnClickListener instances, which ignore clicks that follow too quickly after a
 * previous one. unbind nulls every field it set and can be called only once.
 */
package com.zalnovio.tyx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.tyx.R;

public class PriceListActivity_ViewBinding implements Unbinder {
  private PriceListActivity target;

  private View viewMask;

  private View viewBtnTx2;

  private View viewTxtJilu;

  private View viewTxtMa;

  private View viewImgBack;

  private View viewLlOne;

  private View viewLlTwo;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing from source, and the
   * quoted description names the field or method affected. The views for mask and btn_tx2 are used
   * both as bound fields and as click sources.
   */
  @UiThread
  public PriceListActivity_ViewBinding(final PriceListActivity target, View source) {
    this.target = target;

    View view;
    target.homeGrid = Utils.findRequiredViewAsType(source, R.id.home_grid, "field 'homeGrid'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mask, "field 'mask' and method 'onViewClicked'");
    target.mask = view;
    viewMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rbOne = Utils.findRequiredViewAsType(source, R.id.rb_one, "field 'rbOne'", CheckBox.class);
    target.rbTwo = Utils.findRequiredViewAsType(source, R.id.rb_two, "field 'rbTwo'", CheckBox.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_tx2, "field 'btnTx' and method 'onViewClicked'");
    // castView checks that the view found under btn_tx2 is a TextView before it is assigned to
    // btnTx.
    target.btnTx = Utils.castView(view, R.id.btn_tx2, "field 'btnTx'", TextView.class);
    viewBtnTx2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llChognzhi = Utils.findRequiredViewAsType(source, R.id.ll_chognzhi, "field 'llChognzhi'", LinearLayout.class);
    // img_back and the views after it have no field in the activity; they are found only so that a
    // click listener can be attached.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_jilu, "method 'onViewClicked'");
    viewTxtJilu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_ma, "method 'onViewClicked'");
    viewTxtMa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_one, "method 'onViewClicked'");
    viewLlOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_two, "method 'onViewClicked'");
    viewLlTwo = view;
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
    PriceListActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeGrid = null;
    target.mask = null;
    target.rbOne = null;
    target.rbTwo = null;
    target.name = null;
    target.btnTx = null;
    target.llChognzhi = null;

    // Removing each listener means the views stop calling into the old activity, even if something
    // else still holds a reference to them.
    viewMask.setOnClickListener(null);
    viewMask = null;
    viewBtnTx2.setOnClickListener(null);
    viewBtnTx2 = null;
    viewTxtJilu.setOnClickListener(null);
    viewTxtJilu = null;
    viewTxtMa.setOnClickListener(null);
    viewTxtMa = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewLlOne.setOnClickListener(null);
    viewLlOne = null;
    viewLlTwo.setOnClickListener(null);
    viewLlTwo = null;
  }
}
