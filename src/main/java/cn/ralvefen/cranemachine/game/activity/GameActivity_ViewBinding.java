/*
 * The two-argument constructor looks up each view by id in the source and fails when a required
 * one is missing or of the wrong type. The one-argument form searches the window's decor view. The
 * back and service buttons share GameActivity.onViewClicked through debouncing listeners. Their
 * views are kept so unbind can remove those listeners. unbind may run only once, and a second call
 * throws.
 */
package cn.ralvefen.cranemachine.game.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Wires GameActivity's fields and its back/service click handler to its views, and releases them again in
 * unbind().
 */
public class GameActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a repeated unbind is detected.
   */
  private GameActivity target;

  /**
   * Kept only so unbind can clear this view's click listener.
   */
  private View viewBtnBack;

  private View viewBtnService;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    // The decor view covers the whole window, so ids anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, and castView then
    // checks that the view is an ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    viewBtnBack = view;
    // The debouncing wrapper suppresses rapid repeat clicks; onViewClicked receives the clicked
    // view so it can tell the two buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and type-checked in a single call.
    target.mTvGameTitle = Utils.findRequiredViewAsType(source, R.id.tv_game_title, "field 'mTvGameTitle'", TextView.class);
    target.mContainerGame = Utils.findRequiredViewAsType(source, R.id.container_game, "field 'mContainerGame'", FrameLayout.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_service, "field 'mBtnService' and method 'onViewClicked'");
    target.mBtnService = Utils.castView(view, R.id.btn_service, "field 'mBtnService'", ImageButton.class);
    viewBtnService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share button is only bound to its field and gets no click listener here.
    target.mBtnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mBtnShare'", ImageButton.class);
    target.mRecyclerviewGameMachinelist = Utils.findRequiredViewAsType(source, R.id.recyclerview_game_machinelist, "field 'mRecyclerviewGameMachinelist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // Guards against a second unbind, since target is cleared right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mBtnBack = null;
    target.mTvGameTitle = null;
    target.mContainerGame = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.mBtnService = null;
    target.mBtnShare = null;
    target.mRecyclerviewGameMachinelist = null;

    // Removing the listeners drops the views' references back to the activity through the click
    // handlers.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnService.setOnClickListener(null);
    viewBtnService = null;
  }
}
