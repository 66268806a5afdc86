/*
 * Binds twelve views of a user profile screen into the activity's fields and nulls them on unbind:
 * the title bar, an image, the name, a sex icon, the id, three counters, the send label, a
 * container, the refresh layout and the list. No click listeners are attached here, so unbind only
 * has fields to clear.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Wires UserInformationActivity's fields to the views of activity_user_information. The send
 * button gets its listener in the activity itself.
 */
public class UserInformationActivity_ViewBinding implements Unbinder {
  private UserInformationActivity target;

  @UiThread
  public UserInformationActivity_ViewBinding(UserInformationActivity target) {
    // This form searches the activity's window decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInformationActivity_ViewBinding(UserInformationActivity target, View source) {
    this.target = target;

    // Every lookup is required. The first missing or mistyped id throws IllegalStateException, and
    // the fields after it stay unassigned.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mImgShow = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'mImgShow'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
    target.mID = Utils.findRequiredViewAsType(source, R.id.ID, "field 'mID'", TextView.class);
    // The three counters are TextViews, so the activity has to convert the numbers to text before
    // setting them.
    target.mCatchNumber = Utils.findRequiredViewAsType(source, R.id.catch_number, "field 'mCatchNumber'", TextView.class);
    target.mGiveNumber = Utils.findRequiredViewAsType(source, R.id.give_number, "field 'mGiveNumber'", TextView.class);
    target.mGetNumber = Utils.findRequiredViewAsType(source, R.id.get_number, "field 'mGetNumber'", TextView.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    // mFragment holds a FrameLayout view, not a Fragment object.
    target.mFragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'mFragment'", FrameLayout.class);
    // mTwinkLy and mRv are separate fields; binding one does not link it to the other, so any
    // refresh wiring happens in the activity.
    target.mTwinkLy = Utils.findRequiredViewAsType(source, R.id.twinkLy, "field 'mTwinkLy'", TwinklingRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInformationActivity target = this.target;
    // Unbinding twice throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind all twelve fields are null, so callbacks that arrive later, such as finished
    // network requests, must check them before updating views.
    target.mTitleBar = null;
    target.mImgShow = null;
    target.mName = null;
    target.mImgSex = null;
    target.mID = null;
    target.mCatchNumber = null;
    target.mGiveNumber = null;
    target.mGetNumber = null;
    target.mTvSend = null;
    target.mFragment = null;
    target.mTwinkLy = null;
    target.mRv = null;
  }
}
