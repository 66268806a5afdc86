/*
 * The constructor fills MyGiftFragment's two view fields from the given root view, and unbind()
 * later sets them back to null; unbind() may run only once, because a second call finds no target
 * and throws.
 */
package cn.ralvefen.cranemachine.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Binds MyGiftFragment's list and its refresh layout by view id.
 */
public class MyGiftFragment_ViewBinding implements Unbinder {
  private MyGiftFragment target;

  @UiThread
  public MyGiftFragment_ViewBinding(MyGiftFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view is of
    // another type, so a layout change fails at bind time.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mTrflayout = Utils.findRequiredViewAsType(source, R.id.trflayout, "field 'mTrflayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing its fields is what makes a repeated unbind() fail at the
    // check above.
    this.target = null;

    target.mRv = null;
    target.mTrflayout = null;
  }
}
