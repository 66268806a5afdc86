/*
 * Binds the fragment's catch list from the layout the fragment inflated, and clears it on unbind.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

/**
 * Wires RecentCatchFragment's list to its inflated layout, and releases it again in unbind().
 */
public class RecentCatchFragment_ViewBinding implements Unbinder {
  private RecentCatchFragment target;

  /**
   * Only the two-argument form exists here. The caller passes the root view the fragment inflated,
   * and the lookup searches under it.
   */
  @UiThread
  public RecentCatchFragment_ViewBinding(RecentCatchFragment target, View source) {
    this.target = target;

    target.mRvCaught = Utils.findRequiredViewAsType(source, R.id.rv_caught, "field 'mRvCaught'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentCatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind mRvCaught is null, so fragment code that runs after this point must check it
    // before use.
    target.mRvCaught = null;
  }
}
