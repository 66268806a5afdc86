/*
 * Wires MineActivity to its layout in the ButterKnife style. Each of 22 fields receives a required
 * view found under the root. 13 of those views also get a debouncing click listener and are kept
 * in matching view* fields. Twelve listeners pass the clicked view to onViewClicked(View), so that
 * method must tell the rows apart by the view it receives; the yingyongbaoGift row calls
 * onViewClicked() with no argument. unbind() nulls all 22 fields, removes the 13 listeners and
 * throws if called a second time.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

/**
 * Binds MineActivity's views and its two click handlers, and releases them in unbind().
 */
public class MineActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); a null value here means the bindings are
     * already gone.
     */
    private MineActivity target;

    /**
     * The view* fields hold only the views that got a click listener, so unbind() can detach each
     * one. Views bound without a listener, such as mSex or mName, are not kept here.
     */
    private View viewImage;

    private View viewNameorid;

    private View viewMyCoinsItem;

    private View viewMyPresent;

    private View viewMyBill;

    private View viewMyInvitation;

    private View viewAllBills;

    private View viewSetting;

    private View viewMyChild;

    private View viewAddress;

    private View viewFeedback;

    private View viewYingyongbaoGift;

    private View viewInputInvitation;

    @UiThread
    public MineActivity_ViewBinding(MineActivity target) {
        // The window's decor view is used as the lookup root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineActivity_ViewBinding(final MineActivity target, View source) {
        this.target = target;

        // One local is reused for every view that is both a field and a click target.
        View view;
        // Clickable views are found first and cast in a second step, because the same view object
        // is also given the listener. If the id is missing, the lookup fails at bind time with a
        // message naming both the field and the method.
        view = Utils.findRequiredView(source, R.id.image, "field 'mImage' and method 'onViewClicked'");
        target.mImage = Utils.castView(view, R.id.image, "field 'mImage'", ImageView.class);
        viewImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passing the clicked view lets onViewClicked decide which row was tapped.
                target.onViewClicked(clickedView);
            }
        });
        // Views without a click handler are found and type-checked in one call, and no copy is
        // kept for unbind().
        target.mSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.nameorid, "field 'mNameorid' and method 'onViewClicked'");
        target.mNameorid = Utils.castView(view, R.id.nameorid, "field 'mNameorid'", LinearLayout.class);
        viewNameorid = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mID = Utils.findRequiredViewAsType(source, R.id.ID, "field 'mID'", TextView.class);
        target.mMessageNum = Utils.findRequiredViewAsType(source, R.id.message_num, "field 'mMessageNum'", TextView.class);
        target.mMyCoins = Utils.findRequiredViewAsType(source, R.id.myCoins, "field 'mMyCoins'", TextView.class);
        target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.myCoins_item, "field 'mMyCoinsItem' and method 'onViewClicked'");
        target.mMyCoinsItem = Utils.castView(view, R.id.myCoins_item, "field 'mMyCoinsItem'", RelativeLayout.class);
        viewMyCoinsItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.myPresent, "field 'mMyPresent' and method 'onViewClicked'");
        target.mMyPresent = Utils.castView(view, R.id.myPresent, "field 'mMyPresent'", RelativeLayout.class);
        viewMyPresent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.myBill, "field 'mMyBill' and method 'onViewClicked'");
        target.mMyBill = Utils.castView(view, R.id.myBill, "field 'mMyBill'", RelativeLayout.class);
        viewMyBill = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mBillNumber = Utils.findRequiredViewAsType(source, R.id.bill_number, "field 'mBillNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.myInvitation, "field 'mMyInvitation' and method 'onViewClicked'");
        target.mMyInvitation = Utils.castView(view, R.id.myInvitation, "field 'mMyInvitation'", RelativeLayout.class);
        viewMyInvitation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.allBills, "field 'mAllBills' and method 'onViewClicked'");
        target.mAllBills = Utils.castView(view, R.id.allBills, "field 'mAllBills'", RelativeLayout.class);
        viewAllBills = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mPresentNumber = Utils.findRequiredViewAsType(source, R.id.present_number, "field 'mPresentNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting, "field 'mSetting' and method 'onViewClicked'");
        target.mSetting = Utils.castView(view, R.id.setting, "field 'mSetting'", RelativeLayout.class);
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.myChild, "field 'mMyChild' and method 'onViewClicked'");
        target.mMyChild = Utils.castView(view, R.id.myChild, "field 'mMyChild'", RelativeLayout.class);
        viewMyChild = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.Address, "field 'mAddress' and method 'onViewClicked'");
        target.mAddress = Utils.castView(view, R.id.Address, "field 'mAddress'", RelativeLayout.class);
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback, "field 'mFeedback' and method 'onViewClicked'");
        target.mFeedback = Utils.castView(view, R.id.feedback, "field 'mFeedback'", RelativeLayout.class);
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.yingyongbaoGift, "field 'mYingyongbaoGift' and method 'onViewClicked'");
        target.mYingyongbaoGift = Utils.castView(view, R.id.yingyongbaoGift, "field 'mYingyongbaoGift'", RelativeLayout.class);
        viewYingyongbaoGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The only listener that calls the no-argument onViewClicked(), so the clicked
                // view does not reach that overload.
                target.onViewClicked();
            }
        });
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.inputInvitation, "field 'mInputInvitation' and method 'onViewClicked'");
        target.mInputInvitation = Utils.castView(view, R.id.inputInvitation, "field 'mInputInvitation'", RelativeLayout.class);
        viewInputInvitation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineActivity target = this.target;
        // Copying target to a local and nulling the field first makes any later unbind() call fail
        // fast with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field written by the constructor is cleared, so the activity no longer holds views
        // from this layout.
        target.mImage = null;
        target.mSex = null;
        target.mNameorid = null;
        target.mName = null;
        target.mID = null;
        target.mMessageNum = null;
        target.mMyCoins = null;
        target.mBalance = null;
        target.mMyCoinsItem = null;
        target.mMyPresent = null;
        target.mMyBill = null;
        target.mBillNumber = null;
        target.mMyInvitation = null;
        target.mAllBills = null;
        target.mPresentNumber = null;
        target.mSetting = null;
        target.mMyChild = null;
        target.mAddress = null;
        target.mFeedback = null;
        target.mYingyongbaoGift = null;
        target.mTitleBar = null;
        target.mInputInvitation = null;

        // Each stored view has its listener removed before the reference is dropped, which
        // releases the anonymous listeners that point back to the activity.
        viewImage.setOnClickListener(null);
        viewImage = null;
        viewNameorid.setOnClickListener(null);
        viewNameorid = null;
        viewMyCoinsItem.setOnClickListener(null);
        viewMyCoinsItem = null;
        viewMyPresent.setOnClickListener(null);
        viewMyPresent = null;
        viewMyBill.setOnClickListener(null);
        viewMyBill = null;
        viewMyInvitation.setOnClickListener(null);
        viewMyInvitation = null;
        viewAllBills.setOnClickListener(null);
        viewAllBills = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
        viewMyChild.setOnClickListener(null);
        viewMyChild = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewYingyongbaoGift.setOnClickListener(null);
        viewYingyongbaoGift = null;
        viewInputInvitation.setOnClickListener(null);
        viewInputInvitation = null;
    }
}
