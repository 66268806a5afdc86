/*
 * Connects RegistActivity's avatar and its mail, password and code inputs to its fields, along
 * with four click views. Taps on getCode, regist, login and islook all reach onViewClicked(View),
 * which receives the tapped view and picks its action from it. unbind() nulls every field, then
 * detaches the four listeners, and it throws if run a second time.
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

import cn.ralvefen.cranemachine.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Wires RegistActivity's fields and its four click targets, and releases them again in unbind().
 */
public class RegistActivity_ViewBinding implements Unbinder {
  private RegistActivity target;

  private View viewGetCode;

  private View viewRegist;

  private View viewLogin;

  private View viewIslook;

  /**
   * This constructor is for an activity: it searches the whole window, so it must be called after
   * the content view is set.
   */
  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    // The inputs take no clicks, so the binding needs no extra reference for them.
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", CircleImageView.class);
    target.mMail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mMail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    // From here each click view is found, cast to its field type, stored for unbind() and given a
    // debounced listener.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'onViewClicked'");
    target.mGetCode = Utils.castView(view, R.id.getCode, "field 'mGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist, "field 'mRegist' and method 'onViewClicked'");
    target.mRegist = Utils.castView(view, R.id.regist, "field 'mRegist'", Button.class);
    viewRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onViewClicked'");
    // mLogin is cast as a TextView, while mRegist is cast as a Button. Each castView checks
    // against the class passed to it, so a layout change of either view type fails here.
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.islook, "field 'mIslook' and method 'onViewClicked'");
    target.mIslook = Utils.castView(view, R.id.islook, "field 'mIslook'", ImageView.class);
    viewIslook = view;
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
    RegistActivity target = this.target;
    // After the first unbind() target is null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileImage = null;
    target.mMail = null;
    target.mPassword = null;
    target.mCode = null;
    target.mGetCode = null;
    target.mRegist = null;
    target.mLogin = null;
    target.mIslook = null;

    // Listeners are detached only after all fields are null. A tap arriving in between would still
    // reach the activity.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewRegist.setOnClickListener(null);
    viewRegist = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewIslook.setOnClickListener(null);
    viewIslook = null;
  }
}
