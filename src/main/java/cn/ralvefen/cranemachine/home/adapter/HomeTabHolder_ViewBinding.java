/*
 * Binds and releases the TabLayout field of HomeTabHolder; ButterKnife.bind in its constructor
 * uses this class.
 */
package cn.ralvefen.cranemachine.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

public class HomeTabHolder_ViewBinding implements Unbinder {
  private HomeTabHolder target;

  @UiThread
  public HomeTabHolder_ViewBinding(HomeTabHolder target, View source) {
    this.target = target;

    // Looks up the tab layout by id within the item view and casts it to TabLayout; the field name
    // is used in the error if it is missing.
    target.mTablayoutCrowdfundingForlist = Utils.findRequiredViewAsType(source, R.id.tablayout_categoryall_tab, "field 'mTablayoutCrowdfundingForlist'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTabHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTablayoutCrowdfundingForlist = null;
  }
}
