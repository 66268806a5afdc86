/*
 * Binds the home list, its pull-to-refresh container, the title text and the exchange and mine
 * buttons. Both buttons share the activity's onViewClicked, which receives the clicked view. The
 * button views are kept here so unbind can detach their listeners after nulling the activity's
 * fields.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Wires HomeActivity's fields and its two bottom buttons to the views of activity_home.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View viewBtnExchange;

  private View viewBtnMine;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // This form searches the activity's window decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Plain fields use findRequiredViewAsType. Clickable ones use findRequiredView followed by
    // castView, because the raw view is also needed for the listener and for unbind.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_exchange, "field 'mBtnExchange' and method 'onViewClicked'");
    target.mBtnExchange = Utils.castView(view, R.id.btn_exchange, "field 'mBtnExchange'", TextView.class);
    viewBtnExchange = view;
    // Debouncing is shared with every other debounced view. A tap on exchange and then on mine
    // within the same frame delivers only exchange.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mine, "field 'mBtnMine' and method 'onViewClicked'");
    target.mBtnMine = Utils.castView(view, R.id.btn_mine, "field 'mBtnMine'", TextView.class);
    viewBtnMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is bound after the buttons. The order carries no meaning, because the activity
    // reads none of these fields until the constructor returns, and any missing id stops binding
    // at that point.
    target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'mTvHomeTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // The target is cleared before the fields, so a call during or after this unbind throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mBtnExchange = null;
    target.mBtnMine = null;
    target.mTvHomeTitle = null;

    // The listeners are removed so the buttons no longer hold the activity through the anonymous
    // listener objects.
    viewBtnExchange.setOnClickListener(null);
    viewBtnExchange = null;
    viewBtnMine.setOnClickListener(null);
    viewBtnMine = null;
  }
}
