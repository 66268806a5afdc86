/*
 * Binds the detail fragment's image list and price label from the fragment's inflated view, and
 * nulls both on unbind.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

/**
 * Wires WawaDetailFragment's fields to its inflated layout, and releases them again in unbind().
 */
public class WawaDetailFragment_ViewBinding implements Unbinder {
  private WawaDetailFragment target;

  @UiThread
  public WawaDetailFragment_ViewBinding(WawaDetailFragment target, View source) {
    this.target = target;

    // The ids are looked up under source, so source must be the fragment's own root. A missing id
    // or wrong view type throws with the field name in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WawaDetailFragment target = this.target;
    // Unbinding twice throws rather than doing nothing, so the fragment must call it exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvPrice = null;
  }
}
