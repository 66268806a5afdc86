/*
 * Connects a ThrowTipDialog to its views. The constructor finds five views by id in the source
 * view, assigns each to the matching dialog field and sends each click to the dialog's
 * onViewClicked, and unbind clears fields and listeners again. The one-argument constructor uses
 * the dialog window's decor view as the source, so the dialog's layout must be set before binding.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

/**
 * ButterKnife.bind(dialog) finds this class by name and binds against the dialog's decor view.
 */
public class ThrowTipDialog_ViewBinding implements Unbinder {
  private ThrowTipDialog target;

  private View viewIvClose;

  private View viewTvText;

  private View viewBtnRecharge;

  private View viewBtnIKnow;

  private View viewLayoutParent;

  @UiThread
  public ThrowTipDialog_ViewBinding(ThrowTipDialog target) {
    // getWindow must already hold the dialog's layout; otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThrowTipDialog_ViewBinding(final ThrowTipDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with its description if the id is missing, so a failure leaves the fields
    // assigned before it set and the later ones null.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    viewIvClose = view;
    // The debouncing listener drops repeated clicks in quick succession before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The message text is clickable as well and reports through the same onViewClicked as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.tv_text, "field 'mTvText' and method 'onViewClicked'");
    target.mTvText = Utils.castView(view, R.id.tv_text, "field 'mTvText'", TextView.class);
    viewTvText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two ids must resolve to Button or a subclass of it, or castView throws.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mBtnRecharge' and method 'onViewClicked'");
    target.mBtnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'mBtnRecharge'", Button.class);
    viewBtnRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_i_know, "field 'mBtnIKnow' and method 'onViewClicked'");
    target.mBtnIKnow = Utils.castView(view, R.id.btn_i_know, "field 'mBtnIKnow'", Button.class);
    viewBtnIKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clicks on the root layout also reach onViewClicked, carrying this view.
    view = Utils.findRequiredView(source, R.id.layout_parent, "field 'mLayoutParent' and method 'onViewClicked'");
    target.mLayoutParent = Utils.castView(view, R.id.layout_parent, "field 'mLayoutParent'", LinearLayout.class);
    viewLayoutParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThrowTipDialog target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mTvText = null;
    target.mBtnRecharge = null;
    target.mBtnIKnow = null;
    target.mLayoutParent = null;

    // Removing the listeners drops the views' references to the dialog.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvText.setOnClickListener(null);
    viewTvText = null;
    viewBtnRecharge.setOnClickListener(null);
    viewBtnRecharge = null;
    viewBtnIKnow.setOnClickListener(null);
    viewBtnIKnow = null;
    viewLayoutParent.setOnClickListener(null);
    viewLayoutParent = null;
  }
}
