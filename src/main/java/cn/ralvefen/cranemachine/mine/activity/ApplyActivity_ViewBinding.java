/*
 * Binds ApplyActivity's views the way ButterKnife-generated binders do. The constructor looks up
 * five required views under the given root, writes them into the activity's fields, and keeps the
 * submit view so its click listener can be detached later. unbind() reverses this and is meant to
 * run exactly once after construction, because a second call throws.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

/**
 * Binds ApplyActivity's fields by view id and routes submit clicks to its onViewClicked().
 */
public class ApplyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value here means the bindings are
   * already gone.
   */
  private ApplyActivity target;

  private View submitView;

  @UiThread
  public ApplyActivity_ViewBinding(ApplyActivity target) {
    // The window's decor view is used as the lookup root, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyActivity_ViewBinding(final ApplyActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mPlayVideo = Utils.findRequiredViewAsType(source, R.id.play_video, "field 'mPlayVideo'", ImageView.class);
    target.mTvApplyHaveVideo = Utils.findRequiredViewAsType(source, R.id.tv_apply_have_video, "field 'mTvApplyHaveVideo'", TextView.class);
    target.mRecyclerApplyReason = Utils.findRequiredViewAsType(source, R.id.recycler_apply_reason, "field 'mRecyclerApplyReason'", RecyclerView.class);
    // The submit view gets no field on ApplyActivity; it is stored only in submitView so unbind()
    // can remove its listener.
    View view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a fast double tap reaches onViewClicked once.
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
    ApplyActivity target = this.target;
    // Copying target to a local and nulling the field first makes any later unbind() call fail
    // fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mImg = null;
    target.mPlayVideo = null;
    target.mTvApplyHaveVideo = null;
    target.mRecyclerApplyReason = null;

    // Removing the listener drops the anonymous class's reference to the activity along with the
    // view.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
