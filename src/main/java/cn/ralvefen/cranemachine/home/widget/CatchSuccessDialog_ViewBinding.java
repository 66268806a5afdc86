/*
 * Connects a CatchSuccessDialog to its views. The constructor finds seven views by id in the
 * source view, stores each in the matching dialog field and routes every click to the dialog's
 * single onViewClicked, and unbind clears fields and listeners again. The one-argument constructor
 * uses the dialog window's decor view as the source.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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
public class CatchSuccessDialog_ViewBinding implements Unbinder {
  private CatchSuccessDialog target;

  private View viewBtnClose;

  private View viewTvResult;

  private View viewTvMyCode;

  private View viewIvQrCode;

  private View viewBtnShare;

  private View viewBtnPlayAgain;

  private View viewLayoutParent;

  @UiThread
  public CatchSuccessDialog_ViewBinding(CatchSuccessDialog target) {
    // Requires the dialog's content to be in its window already; otherwise the lookups below
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CatchSuccessDialog_ViewBinding(final CatchSuccessDialog target, View source) {
    this.target = target;

    View view;
    // If any required view is missing or of another type, the constructor throws at that point,
    // and the fields assigned before it stay set.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onViewClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    viewBtnClose = view;
    // The debouncing listener ignores repeated clicks in quick succession; the dialog tells the
    // seven views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The result text, the code text and the QR image are clickable too, and report through the
    // same onViewClicked as the buttons.
    view = Utils.findRequiredView(source, R.id.tv_result, "field 'mTvResult' and method 'onViewClicked'");
    target.mTvResult = Utils.castView(view, R.id.tv_result, "field 'mTvResult'", TextView.class);
    viewTvResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_code, "field 'mTvMyCode' and method 'onViewClicked'");
    target.mTvMyCode = Utils.castView(view, R.id.tv_my_code, "field 'mTvMyCode'", TextView.class);
    viewTvMyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_code, "field 'mIvQrCode' and method 'onViewClicked'");
    target.mIvQrCode = Utils.castView(view, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    viewIvQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // castView checks the type, so the share and play-again views must be TextViews or subclasses
    // of it.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onViewClicked'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", TextView.class);
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_again, "field 'mBtnPlayAgain' and method 'onViewClicked'");
    target.mBtnPlayAgain = Utils.castView(view, R.id.btn_play_again, "field 'mBtnPlayAgain'", TextView.class);
    viewBtnPlayAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root layout also forwards clicks, so taps on the background reach onViewClicked with
    // this view.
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
    CatchSuccessDialog target = this.target;
    // The target is checked and then dropped first, so a repeated call fails here before touching
    // any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the dialog's fields so it no longer points at views after unbinding.
    target.mBtnClose = null;
    target.mTvResult = null;
    target.mTvMyCode = null;
    target.mIvQrCode = null;
    target.mBtnShare = null;
    target.mBtnPlayAgain = null;
    target.mLayoutParent = null;

    // Removing each listener drops the reference to the dialog that the view held through it.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewTvResult.setOnClickListener(null);
    viewTvResult = null;
    viewTvMyCode.setOnClickListener(null);
    viewTvMyCode = null;
    viewIvQrCode.setOnClickListener(null);
    viewIvQrCode = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnPlayAgain.setOnClickListener(null);
    viewBtnPlayAgain = null;
    viewLayoutParent.setOnClickListener(null);
    viewLayoutParent = null;
  }
}
