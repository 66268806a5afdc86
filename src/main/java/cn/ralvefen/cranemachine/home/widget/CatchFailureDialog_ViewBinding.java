/*
 * Connects a CatchFailureDialog to its views. The constructor looks up three views by id, stores
 * each in the matching dialog field and routes its clicks to the dialog's onViewClicked, and
 * unbind reverses all of it. The views are found in the source view, which the one-argument
 * constructor takes from the dialog window's decor view.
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
public class CatchFailureDialog_ViewBinding implements Unbinder {
  private CatchFailureDialog target;

  private View viewBtnClose;

  private View viewBtnPlayAgain;

  private View viewLayoutParent;

  @UiThread
  public CatchFailureDialog_ViewBinding(CatchFailureDialog target) {
    // The dialog's layout must already be in its window's decor view, or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CatchFailureDialog_ViewBinding(final CatchFailureDialog target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if source has no view with this id; castView likewise
    // throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onViewClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    viewBtnClose = view;
    // All three views share onViewClicked, which must tell them apart by the view passed in. The
    // debouncing listener drops repeated clicks that come in quick succession.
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
    CatchFailureDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mBtnPlayAgain = null;
    target.mLayoutParent = null;

    // The views are kept only so their listeners can be removed here, which drops the listeners'
    // references to the dialog.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnPlayAgain.setOnClickListener(null);
    viewBtnPlayAgain = null;
    viewLayoutParent.setOnClickListener(null);
    viewLayoutParent = null;
  }
}
