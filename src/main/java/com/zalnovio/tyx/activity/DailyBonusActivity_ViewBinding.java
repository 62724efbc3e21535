/*
 * Finds the daily bonus screen's header views, seven day labels with the six divider lines between
 * them, and several action views in an inflated layout, and stores them in DailyBonusActivity
 * fields. Eight views get click listeners that all forward to the activity's single onViewClicked,
 * passing the clicked view so the activity can tell them apart. Each clickable view is also kept
 * in a private field, because unbind needs it to remove the listener after the activity's own
 * fields are cleared.
 */
package com.zalnovio.tyx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.tyx.R;
import com.zalnovio.tyx.widget.CircleImageView;

public class DailyBonusActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value is what marks the binding as already
   * cleared.
   */
  private DailyBonusActivity target;

  /**
   * These clickable views are held apart from the activity fields, and some of them (imgBackView,
   * llInfoView, txtGwView, txtTuijianView, txtRecordView) have no activity field at all.
   */
  private View txtQdView;

  private View txtQdOneView;

  private View txtInfoView;

  private View imgBackView;

  private View llInfoView;

  private View txtGwView;

  private View txtTuijianView;

  private View txtRecordView;

  /**
   * Must run on the main thread after the layout is inflated. A missing id makes Utils throw and
   * stops binding at that point, so fields after it stay unset.
   */
  @UiThread
  public DailyBonusActivity_ViewBinding(final DailyBonusActivity target, View source) {
    this.target = target;

    View view;
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.txtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtNum'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.txtGroupName = Utils.findRequiredViewAsType(source, R.id.txt_group_name, "field 'txtGroupName'", TextView.class);
    target.txtOne = Utils.findRequiredViewAsType(source, R.id.txt_one, "field 'txtOne'", TextView.class);
    // The view is looked up once and used both for the typed field and for the listener, so the
    // field and the click target are always the same view.
    view = Utils.findRequiredView(source, R.id.txt_qd, "field 'txtQd' and method 'onViewClicked'");
    target.txtQd = Utils.castView(view, R.id.txt_qd, "field 'txtQd'", TextView.class);
    txtQdView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_qdone, "field 'txtQdOne' and method 'onViewClicked'");
    target.txtQdOne = Utils.castView(view, R.id.txt_qdone, "field 'txtQdOne'", TextView.class);
    txtQdOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Divider views are bound as plain View with no cast, so any view type in the layout is
    // accepted for these ids.
    target.lineOne = Utils.findRequiredView(source, R.id.line_one, "field 'lineOne'");
    target.txtTwo = Utils.findRequiredViewAsType(source, R.id.txt_two, "field 'txtTwo'", TextView.class);
    target.lineTwo = Utils.findRequiredView(source, R.id.line_two, "field 'lineTwo'");
    target.txtThree = Utils.findRequiredViewAsType(source, R.id.txt_three, "field 'txtThree'", TextView.class);
    target.lineThree = Utils.findRequiredView(source, R.id.line_three, "field 'lineThree'");
    view = Utils.findRequiredView(source, R.id.txt_info, "field 'txtInfo' and method 'onViewClicked'");
    target.txtInfo = Utils.castView(view, R.id.txt_info, "field 'txtInfo'", TextView.class);
    txtInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtFour = Utils.findRequiredViewAsType(source, R.id.txt_four, "field 'txtFour'", TextView.class);
    target.lineFour = Utils.findRequiredView(source, R.id.line_four, "field 'lineFour'");
    target.txtFive = Utils.findRequiredViewAsType(source, R.id.txt_five, "field 'txtFive'", TextView.class);
    target.lineFive = Utils.findRequiredView(source, R.id.line_five, "field 'lineFive'");
    target.txtSix = Utils.findRequiredViewAsType(source, R.id.txt_six, "field 'txtSix'", TextView.class);
    target.lineSix = Utils.findRequiredView(source, R.id.line_six, "field 'lineSix'");
    target.txtSeven = Utils.findRequiredViewAsType(source, R.id.txt_seven, "field 'txtSeven'", TextView.class);
    // From here on the views are click-only: the description names only the method, and the
    // activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info, "method 'onViewClicked'");
    llInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_gw, "method 'onViewClicked'");
    txtGwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_tuijian, "method 'onViewClicked'");
    txtTuijianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_record, "method 'onViewClicked'");
    txtRecordView = view;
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
    DailyBonusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field so the activity holds no references into the released layout.
    // Activity code that reads these fields after unbind gets null.
    target.civHead = null;
    target.tvUsername = null;
    target.txtNum = null;
    target.imgVip = null;
    target.txtGroupName = null;
    target.txtOne = null;
    target.txtQd = null;
    target.txtQdOne = null;
    target.lineOne = null;
    target.txtTwo = null;
    target.lineTwo = null;
    target.txtThree = null;
    target.lineThree = null;
    target.txtInfo = null;
    target.txtFour = null;
    target.lineFour = null;
    target.txtFive = null;
    target.lineFive = null;
    target.txtSix = null;
    target.lineSix = null;
    target.txtSeven = null;

    // Listeners are detached because each anonymous listener keeps the activity reachable through
    // the captured target.
    txtQdView.setOnClickListener(null);
    txtQdView = null;
    txtQdOneView.setOnClickListener(null);
    txtQdOneView = null;
    txtInfoView.setOnClickListener(null);
    txtInfoView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    llInfoView.setOnClickListener(null);
    llInfoView = null;
    txtGwView.setOnClickListener(null);
    txtGwView = null;
    txtTuijianView.setOnClickListener(null);
    txtTuijianView = null;
    txtRecordView.setOnClickListener(null);
    txtRecordView = null;
  }
}
