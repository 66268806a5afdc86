/*
 * Connects MailLoginActivity's password and number inputs, its avatar and three click views to its
 * fields. It sends taps on login, forget_psd, regist_tv and weiXin_login to onViewClicked(View).
 * weiXin_login is bound for its click only, so it has no field on the activity. Every lookup
 * throws at bind time if the layout lacks the id or holds another view type. unbind() reverses all
 * of this and must be called exactly once.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Wires MailLoginActivity's fields and its four click targets, and releases them again in
 * unbind().
 */
public class MailLoginActivity_ViewBinding implements Unbinder {
  private MailLoginActivity target;

  /**
   * There is one reference per click view, kept only so unbind() can take its listener off again.
   */
  private View viewLogin;

  private View viewForgetPsd;

  private View viewRegistTv;

  private View viewWeiXinLogin;

  @UiThread
  public MailLoginActivity_ViewBinding(MailLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MailLoginActivity_ViewBinding(final MailLoginActivity target, View source) {
    this.target = target;

    View view;
    // The lookups are independent, so their order only decides which missing view gets reported
    // first.
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    // The untyped view from findRequiredView feeds both the field and the listener. castView then
    // reports a wrong type using the field's name.
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onViewClicked'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mMobileNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_psd, "field 'mForgetPsd' and method 'onViewClicked'");
    target.mForgetPsd = Utils.castView(view, R.id.forget_psd, "field 'mForgetPsd'", TextView.class);
    viewForgetPsd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.regist_tv, "field 'mRegistTv' and method 'onViewClicked'");
    target.mRegistTv = Utils.castView(view, R.id.regist_tv, "field 'mRegistTv'", TextView.class);
    viewRegistTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the listener is set here. unbind() therefore nulls no activity field for this view, but
    // it still detaches the listener.
    view = Utils.findRequiredView(source, R.id.weiXin_login, "method 'onViewClicked'");
    viewWeiXinLogin = view;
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
    MailLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so a repeated call fails the check above instead of
    // running again.
    this.target = null;

    target.mEtPassword = null;
    target.mLogin = null;
    target.mMobileNumber = null;
    target.mForgetPsd = null;
    target.mProfileImage = null;
    target.mRegistTv = null;

    // The four listeners are removed in the same order they were set, each followed by dropping
    // the binding's own reference.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgetPsd.setOnClickListener(null);
    viewForgetPsd = null;
    viewRegistTv.setOnClickListener(null);
    viewRegistTv = null;
    viewWeiXinLogin.setOnClickListener(null);
    viewWeiXinLogin = null;
  }
}
