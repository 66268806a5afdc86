/*
 * Binds the dialog's close icon and its recharge and earn buttons. All three clicks go to the
 * dialog's onViewClicked, which receives the clicked view to tell them apart. Each view is kept so
 * unbind can detach its listener after nulling the dialog's fields. unbind may run only once.
 */
package cn.ralvefen.cranemachine.game.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

/**
 * Wires NotEnoughDialog's fields and button handler to its content view, and releases them again in
 * unbind().
 */
public class NotEnoughDialog_ViewBinding implements Unbinder {
  private NotEnoughDialog target;

  private View viewIvClose;

  private View viewBtnRecharge;

  private View viewBtnEarn;

  @UiThread
  public NotEnoughDialog_ViewBinding(NotEnoughDialog target) {
    // This form searches the dialog's window decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotEnoughDialog_ViewBinding(final NotEnoughDialog target, View source) {
    this.target = target;

    View view;
    // The close icon is bound the same way as the buttons; castView checks that it is an ImageView
    // and names the field in any error.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    viewIvClose = view;
    // The debounce flag is shared by every debounced view. A tap on close followed quickly by a
    // tap on recharge delivers only the close click until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mBtnRecharge' and method 'onViewClicked'");
    target.mBtnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'mBtnRecharge'", Button.class);
    viewBtnRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_earn, "field 'mBtnEarn' and method 'onViewClicked'");
    target.mBtnEarn = Utils.castView(view, R.id.btn_earn, "field 'mBtnEarn'", Button.class);
    viewBtnEarn = view;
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
    NotEnoughDialog target = this.target;
    // After the first unbind the target is null, so a repeated call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mBtnRecharge = null;
    target.mBtnEarn = null;

    // The listeners are detached so the views no longer reach the dialog through them; the stored
    // references are then dropped.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtnRecharge.setOnClickListener(null);
    viewBtnRecharge = null;
    viewBtnEarn.setOnClickListener(null);
    viewBtnEarn = null;
  }
}
