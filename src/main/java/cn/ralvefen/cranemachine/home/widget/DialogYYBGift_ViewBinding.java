/*
 * Wires a DialogYYBGift to its views. ButterKnife.bind finds this class from the target's class
 * name and calls the two-argument constructor. That constructor looks up each required view by id,
 * stores it in the dialog's fields, and attaches click listeners that call the dialog's two
 * handlers. unbind reverses this by clearing those fields and listeners, and it may run only once.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

public class DialogYYBGift_ViewBinding implements Unbinder {
  private DialogYYBGift target;

  private View mBtnDialogConfirmView;

  private View mIbtnDialogCloseView;

  @UiThread
  public DialogYYBGift_ViewBinding(DialogYYBGift target) {
    // With no root given, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogYYBGift_ViewBinding(final DialogYYBGift target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The quoted text names the field in that error message.
    target.mIvDialogBear = Utils.findRequiredViewAsType(source, R.id.iv_dialog_bear, "field 'mIvDialogBear'", ImageView.class);
    target.mTvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'mTvDialogTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_confirm, "field 'mBtnDialogConfirm' and method 'onMBtnDialogConfirmClicked'");
    target.mBtnDialogConfirm = Utils.castView(view, R.id.btn_dialog_confirm, "field 'mBtnDialogConfirm'", Button.class);
    // The view is kept so unbind can remove its listener after the dialog's field has been nulled.
    mBtnDialogConfirmView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs on the
    // main thread, so rapid repeated taps call the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnDialogConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_dialog_close, "field 'mIbtnDialogClose' and method 'onMIbtnDialogCloseClicked'");
    target.mIbtnDialogClose = Utils.castView(view, R.id.ibtn_dialog_close, "field 'mIbtnDialogClose'", ImageButton.class);
    mIbtnDialogCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIbtnDialogCloseClicked();
      }
    });
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogYYBGift target = this.target;
    // Because the first unbind clears target, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the dialog from holding views through them. Any later use of those
    // fields will fail.
    target.mIvDialogBear = null;
    target.mTvDialogTitle = null;
    target.mBtnDialogConfirm = null;
    target.mIbtnDialogClose = null;
    target.mEditCode = null;

    // Listeners are detached from the saved views, since the dialog's copies of those views are
    // already null.
    mBtnDialogConfirmView.setOnClickListener(null);
    mBtnDialogConfirmView = null;
    mIbtnDialogCloseView.setOnClickListener(null);
    mIbtnDialogCloseView = null;
  }
}
