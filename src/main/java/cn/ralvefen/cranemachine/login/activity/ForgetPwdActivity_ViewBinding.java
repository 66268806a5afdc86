/*
 * Connects ForgetPwdActivity's title bar and its mail, code and new-password inputs to its fields.
 * Taps on the get-code, islook and sure views all go to one onViewClicked(View), which gets the
 * tapped view and tells them apart by it. unbind() clears the fields and then the listeners in one
 * pass, and it may run only once.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

/**
 * Wires ForgetPwdActivity's fields and its three click targets, and releases them again in
 * unbind().
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * The binding holds each of the three click views here so unbind() can detach its listener after
   * the activity's fields are already null.
   */
  private View viewGetCode;

  private View viewIslook;

  private View viewSure;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // These are plain lookups with no listener, so unbind() only has to null them.
    target.mMail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mMail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'onViewClicked'");
    target.mGetCode = Utils.castView(view, R.id.getCode, "field 'mGetCode'", TextView.class);
    viewGetCode = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.islook, "field 'mIslook' and method 'onViewClicked'");
    target.mIslook = Utils.castView(view, R.id.islook, "field 'mIslook'", ImageView.class);
    viewIslook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onViewClicked'");
    target.mSure = Utils.castView(view, R.id.sure, "field 'mSure'", Button.class);
    viewSure = view;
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
    ForgetPwdActivity target = this.target;
    // A second unbind() stops here because the next line clears target, so the fields are never
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMail = null;
    target.mGetCode = null;
    target.mCode = null;
    target.mNewPassword = null;
    target.mIslook = null;
    target.mSure = null;

    // Removing each listener drops the anonymous class, which holds the activity, from the view.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewIslook.setOnClickListener(null);
    viewIslook = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
