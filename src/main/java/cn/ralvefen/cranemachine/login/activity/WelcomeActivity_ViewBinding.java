/*
 * Connects WelcomeActivity's ViewPager and MagicIndicator to its fields, and clears them in
 * unbind(). It sets no listeners and keeps no view references of its own, so unbind() only nulls
 * the two fields.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Wires WelcomeActivity's pager and dot indicator, and releases them again in unbind().
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // Both views are required, so a missing id or a wrong type throws here at bind time rather
    // than on first use.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mMagicIndicator = null;
  }
}
