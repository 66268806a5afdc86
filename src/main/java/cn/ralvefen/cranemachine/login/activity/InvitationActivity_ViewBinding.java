/*
 * Connects InvitationActivity's title bar and number input to its fields, and sends taps on one
 * more view to onViewClicked(). That view has no field on the activity. It is looked up by the
 * numeric id written in the call and held only in this binding, so unbind() can detach its
 * listener.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

/**
 * Wires InvitationActivity's fields and its submit view, and releases them again in unbind(). The
 * submit view's id is the literal of the annotation, fixed in res/values/public.xml.
 */
public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  private View view2131296430;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNumber'", EditText.class);
    // This lookup names no field, so when the view is missing the error message mentions only the
    // method.
    view = Utils.findRequiredView(source, 2131296430, "method 'onViewClicked'");
    view2131296430 = view;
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
    InvitationActivity target = this.target;
    // This guards against a second unbind(), which would otherwise call setOnClickListener on the
    // view reference that the first call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNumber = null;

    view2131296430.setOnClickListener(null);
    view2131296430 = null;
  }
}
