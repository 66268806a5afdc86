/*
 * Looks up the activity's title bar and list in its window and assigns them straight into the
 * activity's fields, then clears them on unbind. The target reference also serves as the bound
 * flag: non-null means bound.
 */
package cn.ralvefen.cranemachine.game.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

/**
 * Wires PersonServiceActivity's fields to its views, and releases them again in unbind().
 */
public class PersonServiceActivity_ViewBinding implements Unbinder {
  private PersonServiceActivity target;

  @UiThread
  public PersonServiceActivity_ViewBinding(PersonServiceActivity target) {
    // Binding from an activity searches its whole window decor view, so setContentView must
    // already have run or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonServiceActivity_ViewBinding(PersonServiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonServiceActivity target = this.target;
    // A second unbind() fails at once instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
  }
}
