/*
 * Connects LoginActivity's annotated fields and click handlers to views found under a root view.
 * The constructor looks up each required view by id, casts it, keeps the three clickable views,
 * and wraps their handlers in debouncing listeners. unbind undoes all of this and can succeed only
 * once.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View viewIbtnLoginWx;

  private View viewIbtnLoginPhone;

  private View viewTvLoginXieyi;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Given only an activity, lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Lookups are of the required kind, so a missing id or wrong type fails at bind time. The
    // description string names the field and method so the error says what could not be bound.
    target.mIvLoginBottomWawa = Utils.findRequiredViewAsType(source, R.id.iv_login_bottom_wawa, "field 'mIvLoginBottomWawa'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_login_wx, "field 'mIbtnLoginWx' and method 'onMIbtnLoginWxClicked'");
    target.mIbtnLoginWx = Utils.castView(view, R.id.ibtn_login_wx, "field 'mIbtnLoginWx'", ImageButton.class);
    viewIbtnLoginWx = view;
    // The debouncing listener suppresses a rapid repeat tap, so one quick double tap does not
    // start two authorizations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMIbtnLoginWxClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_login_phone, "field 'mIbtnLoginPhone' and method 'onMIbtnLoginPhoneClicked'");
    target.mIbtnLoginPhone = Utils.castView(view, R.id.ibtn_login_phone, "field 'mIbtnLoginPhone'", ImageButton.class);
    viewIbtnLoginPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMIbtnLoginPhoneClicked();
      }
    });
    target.mIvLoginIcon = Utils.findRequiredViewAsType(source, R.id.iv_login_icon, "field 'mIvLoginIcon'", ImageView.class);
    target.mIvLoginLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'mIvLoginLogo'", ImageView.class);
    target.mIvLoginBg = Utils.findRequiredViewAsType(source, R.id.iv_login_bg, "field 'mIvLoginBg'", ImageView.class);
    target.mCbLoginXieyi = Utils.findRequiredViewAsType(source, R.id.cb_login_xieyi, "field 'mCbLoginXieyi'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_login_xieyi, "field 'mTvLoginXieyi' and method 'onViewClicked'");
    target.mTvLoginXieyi = Utils.castView(view, R.id.tv_login_xieyi, "field 'mTvLoginXieyi'", TextView.class);
    viewTvLoginXieyi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call nulls target before clearing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLoginBottomWawa = null;
    target.mIbtnLoginWx = null;
    target.mIbtnLoginPhone = null;
    target.mIvLoginIcon = null;
    target.mIvLoginLogo = null;
    target.mIvLoginBg = null;
    target.mCbLoginXieyi = null;
    target.mTvLoginXieyi = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // handlers that call into the activity.
    viewIbtnLoginWx.setOnClickListener(null);
    viewIbtnLoginWx = null;
    viewIbtnLoginPhone.setOnClickListener(null);
    viewIbtnLoginPhone = null;
    viewTvLoginXieyi.setOnClickListener(null);
    viewTvLoginXieyi = null;
  }
}
