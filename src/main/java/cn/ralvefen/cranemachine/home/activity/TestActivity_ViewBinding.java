/*
 * Binds seven controls: four direction buttons of type LongClickImageView, a go button, the
 * playing container and a rotate button. All seven send clicks to the activity's one
 * onViewClicked, which receives the clicked view. Each raw view is also kept so unbind can detach
 * every listener. The activity's window must already hold all these ids, or binding stops at the
 * first missing one.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.widget.longclick.LongClickImageView;

/**
 * Wires TestActivity's buttons to its click handler, and releases them again in unbind().
 */
public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View viewBtnUp;

  private View viewBtnDown;

  private View viewBtnLeft;

  private View viewBtnRight;

  private View viewBtnGo;

  private View viewLayoutPlaying;

  private View viewBtnRotate;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // This form searches the activity's window decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // The direction buttons are cast to LongClickImageView. If the layout declares another class,
    // castView throws and names mBtnUp.
    view = Utils.findRequiredView(source, R.id.btn_up, "field 'mBtnUp' and method 'onViewClicked'");
    target.mBtnUp = Utils.castView(view, R.id.btn_up, "field 'mBtnUp'", LongClickImageView.class);
    viewBtnUp = view;
    // Only an ordinary click listener is set here; nothing in this binding adds a long-click or
    // touch listener to the direction buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "field 'mBtnDown' and method 'onViewClicked'");
    target.mBtnDown = Utils.castView(view, R.id.btn_down, "field 'mBtnDown'", LongClickImageView.class);
    viewBtnDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClicked'");
    target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", LongClickImageView.class);
    viewBtnLeft = view;
    // The debounce flag is shared. Pressing up and then left before the main thread re-enables
    // clicks delivers only up, so rapid presses on different directions can be dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", LongClickImageView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The go button is a plain ImageView and goes to the same handler, which must compare the
    // view's id to tell it from the direction buttons.
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'mBtnGo' and method 'onViewClicked'");
    target.mBtnGo = Utils.castView(view, R.id.btn_go, "field 'mBtnGo'", ImageView.class);
    viewBtnGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container itself is clickable and shares the handler. A tap on it that no child consumes
    // reaches onViewClicked with the layout as the view.
    view = Utils.findRequiredView(source, R.id.layout_playing, "field 'mLayoutPlaying' and method 'onViewClicked'");
    target.mLayoutPlaying = Utils.castView(view, R.id.layout_playing, "field 'mLayoutPlaying'", FrameLayout.class);
    viewLayoutPlaying = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rotate is bound last. If its id is missing, the fields above are already set but the
    // constructor throws, so the binding is never returned.
    view = Utils.findRequiredView(source, R.id.btn_rotate, "field 'mBtnRotate' and method 'onViewClicked'");
    target.mBtnRotate = Utils.castView(view, R.id.btn_rotate, "field 'mBtnRotate'", ImageView.class);
    viewBtnRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // The target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every one of the seven fields is nulled, so the activity must not touch them after unbind.
    target.mBtnUp = null;
    target.mBtnDown = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mBtnGo = null;
    target.mLayoutPlaying = null;
    target.mBtnRotate = null;

    // Each listener is detached before its reference is dropped, so no view keeps the activity
    // reachable through the anonymous listener objects.
    viewBtnUp.setOnClickListener(null);
    viewBtnUp = null;
    viewBtnDown.setOnClickListener(null);
    viewBtnDown = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
    viewLayoutPlaying.setOnClickListener(null);
    viewLayoutPlaying = null;
    viewBtnRotate.setOnClickListener(null);
    viewBtnRotate = null;
  }
}
