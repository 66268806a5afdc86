/*
 * Binds the dialog's countdown text and its two buttons, and routes clicks on both buttons to the
 * dialog's single onViewClicked, which tells them apart by the view passed in. The button views
 * are also kept here so unbind can remove their listeners after nulling the dialog's fields.
 */
package cn.ralvefen.cranemachine.game.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

/**
 * Wires CountDownDialog's fields and button handler to its content view, and releases them again in
 * unbind().
 */
public class CountDownDialog_ViewBinding implements Unbinder {
  private CountDownDialog target;

  private View viewBtnCancel;

  private View viewBtnStartNow;

  @UiThread
  public CountDownDialog_ViewBinding(CountDownDialog target) {
    // This form searches the dialog's window decor view, so the content view has to be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountDownDialog_ViewBinding(final CountDownDialog target, View source) {
    this.target = target;

    View view;
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
    // findRequiredView and castView are separate steps so the same view object can be stored in
    // the field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    viewBtnCancel = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs a posted re-enable. A fast double tap therefore cannot deliver both cancel and
    // start-now.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_now, "field 'mBtnStartNow' and method 'onViewClicked'");
    target.mBtnStartNow = Utils.castView(view, R.id.btn_start_now, "field 'mBtnStartNow'", Button.class);
    viewBtnStartNow = view;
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
    CountDownDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCountDown = null;
    target.mBtnCancel = null;
    target.mBtnStartNow = null;

    // Clearing the listeners means the views no longer hold the dialog through the anonymous
    // listener objects.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnStartNow.setOnClickListener(null);
    viewBtnStartNow = null;
  }
}
