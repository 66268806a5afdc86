/*
 * Binds DialogCommon's views and click handlers in the form ButterKnife uses. The constructor
 * looks up each view in the given root, checks its type, stores it in the dialog's fields, and
 * attaches debounced click listeners that call the dialog's handler methods. unbind clears the
 * fields and listeners and may be called only once.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

public class DialogCommon_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind is detected through it.
   */
  private DialogCommon target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View cancelView;
  private View confirmView;
  private View closeView;

  @UiThread
  public DialogCommon_ViewBinding(DialogCommon target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogCommon_ViewBinding(final DialogCommon target, View source) {
    this.target = target;

    // A required lookup throws with the quoted field description if the id is missing, so a layout
    // without this view fails here rather than later.
    target.mIvDialogBear = Utils.findRequiredViewAsType(source, R.id.iv_dialog_bear, "field 'mIvDialogBear'", ImageView.class);
    target.mTvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'mTvDialogTitle'", TextView.class);
    target.mTvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'mTvDialogContent'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_dialog_cancel, "field 'mBtnDialogCancel' and method 'onMBtnDialogCancelClicked'");
    // castView checks that the found view is a Button and stores it in the dialog's field.
    target.mBtnDialogCancel = Utils.castView(view, R.id.btn_dialog_cancel, "field 'mBtnDialogCancel'", Button.class);
    cancelView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap cannot run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnDialogCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_confirm, "field 'mBtnDialogConfirm' and method 'onMBtnDialogConfirmClicked'");
    target.mBtnDialogConfirm = Utils.castView(view, R.id.btn_dialog_confirm, "field 'mBtnDialogConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnDialogConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_dialog_close, "field 'mIbtnDialogClose' and method 'onMIbtnDialogCloseClicked'");
    target.mIbtnDialogClose = Utils.castView(view, R.id.ibtn_dialog_close, "field 'mIbtnDialogClose'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIbtnDialogCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCommon target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the views held by the dialog so they are not kept after unbind.
    target.mIvDialogBear = null;
    target.mTvDialogTitle = null;
    target.mTvDialogContent = null;
    target.mBtnDialogCancel = null;
    target.mBtnDialogConfirm = null;
    target.mIbtnDialogClose = null;

    // Removes each listener before dropping the reference, so a later tap cannot reach the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
