/*
 * Connects AddNewAddressActivity's annotated fields to views in its layout and sends btn_sure
 * clicks to its onClick(). The constructor finds each view by id and fails if it is missing or has
 * the wrong type. unbind clears all fields and the button listener, and it may run only once per
 * binding.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

public class AddNewAddressActivity_ViewBinding implements Unbinder {
  private AddNewAddressActivity target;

  private View btnSureView;

  @UiThread
  public AddNewAddressActivity_ViewBinding(AddNewAddressActivity target) {
    // With no source view given, lookups run on the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewAddressActivity_ViewBinding(final AddNewAddressActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mPhoen = Utils.findRequiredViewAsType(source, R.id.phoen, "field 'mPhoen'", EditText.class);
    target.mAddress1 = Utils.findRequiredViewAsType(source, R.id.address1, "field 'mAddress1'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", EditText.class);
    // The button is kept in btnSureView so unbind can later remove its listener.
    View view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onClick'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    btnSureView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not submit the
    // form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mAddressLy = Utils.findRequiredViewAsType(source, R.id.address_ly, "field 'mAddressLy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewAddressActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mName = null;
    target.mPhoen = null;
    target.mAddress1 = null;
    target.mAddress = null;
    target.mBtnSure = null;
    target.mAddressLy = null;

    // The listener is removed so the button no longer holds this binding's reference to the
    // activity.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
