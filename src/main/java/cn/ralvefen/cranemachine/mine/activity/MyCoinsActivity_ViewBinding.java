/*
 * Binds MyCoinsActivity's eight view fields to views found by id. Each lookup goes through
 * Utils.findRequiredViewAsType, which also checks the view's type. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches any given root. unbind nulls
 * every bound field and drops the target. The calls must come in order: one construction, then at
 * most one unbind.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

/**
 * Binds MyCoinsActivity's views and clears them in unbind().
 */
public class MyCoinsActivity_ViewBinding implements Unbinder {
    private MyCoinsActivity target;

    @UiThread
    public MyCoinsActivity_ViewBinding(MyCoinsActivity target) {
        // The decor view is the window's root, so every id in the activity's layout can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCoinsActivity_ViewBinding(final MyCoinsActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw. The quoted field name
        // identifies the field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerViewMoney = Utils.findRequiredViewAsType(source, R.id.recyclerView_money, "field 'mRecyclerViewMoney'", RecyclerView.class);
        target.mRecyclerViewGift = Utils.findRequiredViewAsType(source, R.id.recyclerView_gift, "field 'mRecyclerViewGift'", RecyclerView.class);
        target.mFirstChargeItem = Utils.findRequiredViewAsType(source, R.id.firstCharge_item, "field 'mFirstChargeItem'", LinearLayout.class);
        target.mFirstChargeMoney = Utils.findRequiredViewAsType(source, R.id.firstCharge_money, "field 'mFirstChargeMoney'", TextView.class);
        target.mOtherGet = Utils.findRequiredViewAsType(source, R.id.otherGet, "field 'mOtherGet'", TextView.class);
        target.mChildCoin = Utils.findRequiredViewAsType(source, R.id.child_coin, "field 'mChildCoin'", TextView.class);
        target.mBtnRecharge = Utils.findRequiredViewAsType(source, R.id.btn_recharge, "field 'mBtnRecharge'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCoinsActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, which is what lets a repeated unbind be detected.
        this.target = null;

        // Nulling the fields releases the activity's references to its views.
        target.mTitleBar = null;
        target.mRecyclerViewMoney = null;
        target.mRecyclerViewGift = null;
        target.mFirstChargeItem = null;
        target.mFirstChargeMoney = null;
        target.mOtherGet = null;
        target.mChildCoin = null;
        target.mBtnRecharge = null;
    }
}
