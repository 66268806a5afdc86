/*
 * Links the popup's @BindView fields to views in the inflated layout and clears them again. The
 * constructor looks up each id in source and casts it to the field's type; ButterKnife's required
 * lookup fails if a view is missing or has the wrong type. unbind() sets every field back to null
 * and can only succeed once.
 */
package cn.ralvefen.cranemachine.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

public class PopupCheckPayResult_ViewBinding implements Unbinder {
    /**
     * This holds the popup until unbind(); null afterwards means the bindings are already cleared.
     */
    private PopupCheckPayResult target;

    @UiThread
    public PopupCheckPayResult_ViewBinding(PopupCheckPayResult target, View source) {
        this.target = target;

        target.mAbnCwdTvPopCheckpayresultTips = Utils.findRequiredViewAsType(source, R.id.abn_cwd_tv_pop_checkpayresult_tips, "field 'mAbnCwdTvPopCheckpayresultTips'", TextView.class);
        target.mCpbPayresultLoading = Utils.findRequiredViewAsType(source, R.id.cpb_payresult_loading, "field 'mCpbPayresultLoading'", ProgressBar.class);
        target.mAbnCwdTvPopCheckpayresultChange = Utils.findRequiredViewAsType(source, R.id.abn_cwd_tv_pop_checkpayresult_change, "field 'mAbnCwdTvPopCheckpayresultChange'", TextView.class);
        target.mAbnCwdTvPopCheckpayresultPaysuccess = Utils.findRequiredViewAsType(source, R.id.abn_cwd_tv_pop_checkpayresult_paysuccess, "field 'mAbnCwdTvPopCheckpayresultPaysuccess'", TextView.class);
        target.mAbnCwdLlPopCheckpayresultSelect = Utils.findRequiredViewAsType(source, R.id.abn_cwd_ll_pop_checkpayresult_select, "field 'mAbnCwdLlPopCheckpayresultSelect'", LinearLayout.class);
        target.mAbnCwdTvPopCheckpayresultCancel = Utils.findRequiredViewAsType(source, R.id.abn_cwd_tv_pop_checkpayresult_cancel, "field 'mAbnCwdTvPopCheckpayresultCancel'", TextView.class);
        target.mAbnCwdTvPopCheckpayresultRequery = Utils.findRequiredViewAsType(source, R.id.abn_cwd_tv_pop_checkpayresult_requery, "field 'mAbnCwdTvPopCheckpayresultRequery'", TextView.class);
        target.mTvPayresultLoadingStatus = Utils.findRequiredViewAsType(source, R.id.tv_payresult_loading_status, "field 'mTvPayresultLoadingStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and the field cleared before the views are nulled, so a second
        // unbind() finds null and throws instead of running again.
        PopupCheckPayResult target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAbnCwdTvPopCheckpayresultTips = null;
        target.mCpbPayresultLoading = null;
        target.mAbnCwdTvPopCheckpayresultChange = null;
        target.mAbnCwdTvPopCheckpayresultPaysuccess = null;
        target.mAbnCwdLlPopCheckpayresultSelect = null;
        target.mAbnCwdTvPopCheckpayresultCancel = null;
        target.mAbnCwdTvPopCheckpayresultRequery = null;
        target.mTvPayresultLoadingStatus = null;
    }
}
