/*
 * Fills PopupDayMark's six annotated view fields from the inflated source view and clears them
 * again on unbind. ButterKnife.bind in PopupDayMark creates this class. Each lookup requires a
 * view with that id and type. Clearing target first lets unbind run only once, because a second
 * call throws.
 */
package cn.ralvefen.cranemachine.mine.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

public class PopupDayMark_ViewBinding implements Unbinder {
  private PopupDayMark target;

  @UiThread
  public PopupDayMark_ViewBinding(PopupDayMark target, View source) {
    this.target = target;

    // Each name string labels its field in the error raised when that view is missing or has the
    // wrong type.
    target.mIbtnPopDaymarkClose = Utils.findRequiredViewAsType(source, R.id.ibtn_pop_daymark_close, "field 'mIbtnPopDaymarkClose'", ImageButton.class);
    target.mTvPopDaymarkTitle = Utils.findRequiredViewAsType(source, R.id.tv_pop_daymark_title, "field 'mTvPopDaymarkTitle'", TextView.class);
    target.mTvPopDaymarkContent = Utils.findRequiredViewAsType(source, R.id.tv_pop_daymark_content, "field 'mTvPopDaymarkContent'", TextView.class);
    target.mIbtnDaymarkSignok = Utils.findRequiredViewAsType(source, R.id.ibtn_daymark_signok, "field 'mIbtnDaymarkSignok'", ImageButton.class);
    target.mConstraintLDaymarkItem = Utils.findRequiredViewAsType(source, R.id.constraintL_daymark_item, "field 'mConstraintLDaymarkItem'", ConstraintLayout.class);
    target.mFrPopDaymarkCoinlight = Utils.findRequiredViewAsType(source, R.id.fr_pop_daymark_coinlight, "field 'mFrPopDaymarkCoinlight'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupDayMark target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the popup's references to its inflated views.
    target.mIbtnPopDaymarkClose = null;
    target.mTvPopDaymarkTitle = null;
    target.mTvPopDaymarkContent = null;
    target.mIbtnDaymarkSignok = null;
    target.mConstraintLDaymarkItem = null;
    target.mFrPopDaymarkCoinlight = null;
  }
}
