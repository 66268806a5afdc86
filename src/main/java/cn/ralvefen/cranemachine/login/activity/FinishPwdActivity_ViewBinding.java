/*
 * Connects FinishPwdActivity's title bar and back button to its fields, and sends back-button taps
 * to onViewClicked(); unbind() undoes both. Construct it only after the layout is set, because
 * each lookup throws when a view is missing or has the wrong type.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

/**
 * Wires FinishPwdActivity's title bar and back button, and releases them again in unbind().
 */
public class FinishPwdActivity_ViewBinding implements Unbinder {
  private FinishPwdActivity target;

  private View viewBack;

  @UiThread
  public FinishPwdActivity_ViewBinding(FinishPwdActivity target) {
    // The decor view spans the whole window, so every id in the content layout can be reached from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishPwdActivity_ViewBinding(final FinishPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", Button.class);
    // The binding keeps its own reference so unbind() can remove the listener after the activity's
    // field has been nulled.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mBack = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
