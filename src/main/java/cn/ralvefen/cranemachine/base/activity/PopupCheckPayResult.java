/*
 * Shows a full-screen popup over an Activity that reports the state of a payment check and lets
 * the user cancel it or query it again. The constructor inflates the layout, binds its views with
 * ButterKnife and wraps them in a PopupWindow. show() dims the Activity window to alpha 0.4, and
 * the dismiss listener restores alpha 1.0; mIsShowing follows both. Callers drive the visible
 * views through setState, which also records mState. Taps on the buttons are forwarded to
 * QueryInterface as cancelQuery or reQuery, and onClick reads mState to decide whether a toast is
 * needed.
 */
package cn.ralvefen.cranemachine.base.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvefen.cranemachine.R;

public class PopupCheckPayResult implements View.OnClickListener {

    /**
     * These are the only values setState acts on; any other int is still stored in mState but
     * leaves every view as it was.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_QUERYING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_NOTPAYSUCCESS = 3;

    private Activity mActivity;
    private QueryInterface mQueryInterface;
    private PopupWindow mPopupWindow;
    private View mContentView;
    @BindView(R.id.abn_cwd_tv_pop_checkpayresult_tips)
    TextView mAbnCwdTvPopCheckpayresultTips;
    @BindView(R.id.cpb_payresult_loading)
    ProgressBar mCpbPayresultLoading;
    @BindView(R.id.abn_cwd_tv_pop_checkpayresult_change)
    TextView mAbnCwdTvPopCheckpayresultChange;
    @BindView(R.id.abn_cwd_tv_pop_checkpayresult_paysuccess)
    TextView mAbnCwdTvPopCheckpayresultPaysuccess;
    @BindView(R.id.abn_cwd_ll_pop_checkpayresult_select)
    LinearLayout mAbnCwdLlPopCheckpayresultSelect;
    @BindView(R.id.abn_cwd_tv_pop_checkpayresult_cancel)
    TextView mAbnCwdTvPopCheckpayresultCancel;
    @BindView(R.id.abn_cwd_tv_pop_checkpayresult_requery)
    TextView mAbnCwdTvPopCheckpayresultRequery;
    @BindView(R.id.tv_payresult_loading_status)
    TextView mTvPayresultLoadingStatus;

    /**
     * bindView runs before the PopupWindow is built because it is what assigns mContentView, the
     * content the window wraps.
     */
    public PopupCheckPayResult(Activity activity, QueryInterface queryInterface) {
        this.mActivity = activity;
        this.mQueryInterface = queryInterface;
        this.bindView();
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
        // This overrides the focusable flag of true passed to the constructor, so the popup ends
        // up not focusable.
        mPopupWindow.setFocusable(false);
        // This listener runs however the window is closed, so the dimming set in show() is always
        // undone and mIsShowing is reset.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
                mIsShowing = false;
            }
        });
    }

    private void bindView() {
        // The view is inflated with a null parent, so its layout params come only from the
        // PopupWindow's MATCH_PARENT size.
        mContentView = LayoutInflater.from(this.mActivity).inflate(R.layout.view_pay_result, null);
        ButterKnife.bind(this, mContentView);

        // Only the spinner is given a starting visibility here; the other views keep their layout
        // defaults until the first setState call.
        mCpbPayresultLoading.setVisibility(View.INVISIBLE);

        mAbnCwdTvPopCheckpayresultCancel.setOnClickListener(this);
        mAbnCwdTvPopCheckpayresultChange.setOnClickListener(this);
        mAbnCwdTvPopCheckpayresultPaysuccess.setOnClickListener(this);
        mAbnCwdTvPopCheckpayresultRequery.setOnClickListener(this);
    }

    public void dismiss(){
        mPopupWindow.dismiss();
    }

    /**
     * This is true only between a successful show() and the dismiss listener, so a show() that
     * returns early leaves it unchanged.
     */
    public boolean mIsShowing;

    public void show() {
        // Each check returns without showing if the Activity has no window, decor view or window
        // token (for example, before it is attached), because showAtLocation needs a token.
        if (this.mActivity.getWindow() == null) return;
        if (this.mActivity.getWindow().getDecorView() == null) return;
        if (this.mActivity.getWindow().getDecorView().getWindowToken() == null) return;

        this.mPopupWindow.showAtLocation(this.mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = this.mActivity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        mActivity.getWindow().setAttributes(lp);
        mIsShowing = true;
    }

    /**
     * The last state passed to setState. It defaults to 0, which equals STATE_NORMAL.
     */
    private int mState;

    public int getState() {
        return mState;
    }

    /**
     * With this overload the cancel button stays hidden during STATE_QUERYING.
     */
    public void setState(int state, String errorMsg) {
        setState(state, errorMsg, false);
    }

    public void setState(int state, String errorMsg, boolean isShowCancel) {
        this.mState = state;
        // The normal state shows the tips and the choice row and hides the spinner, the status
        // text and both lower buttons; errorMsg is ignored.
        if (state == STATE_NORMAL) {
            mCpbPayresultLoading.setVisibility(View.INVISIBLE);
            mTvPayresultLoadingStatus.setVisibility(View.INVISIBLE);
            mAbnCwdTvPopCheckpayresultTips.setVisibility(View.VISIBLE);
            mAbnCwdLlPopCheckpayresultSelect.setVisibility(View.VISIBLE);
            mAbnCwdTvPopCheckpayresultCancel.setVisibility(View.GONE);
            mAbnCwdTvPopCheckpayresultRequery.setVisibility(View.GONE);
        } else if (state == STATE_QUERYING) {
            mCpbPayresultLoading.setVisibility(View.VISIBLE);
            mTvPayresultLoadingStatus.setVisibility(View.VISIBLE);
            mTvPayresultLoadingStatus.setText(R.string.str_pay_requerying);
            mAbnCwdTvPopCheckpayresultTips.setVisibility(View.INVISIBLE);
            mAbnCwdLlPopCheckpayresultSelect.setVisibility(View.GONE);
            if (isShowCancel) {
                mAbnCwdTvPopCheckpayresultCancel.setVisibility(View.VISIBLE);
            } else {
                mAbnCwdTvPopCheckpayresultCancel.setVisibility(View.GONE);
            }
            mAbnCwdTvPopCheckpayresultCancel.setText(R.string.str_common_cancel);
            mAbnCwdTvPopCheckpayresultRequery.setVisibility(View.GONE);
        } else if (state == STATE_ERROR) {
            mCpbPayresultLoading.setVisibility(View.INVISIBLE);
            mTvPayresultLoadingStatus.setVisibility(View.VISIBLE);
            mTvPayresultLoadingStatus.setText(errorMsg);
            mAbnCwdTvPopCheckpayresultTips.setVisibility(View.INVISIBLE);
            mAbnCwdLlPopCheckpayresultSelect.setVisibility(View.GONE);
            mAbnCwdTvPopCheckpayresultCancel.setVisibility(View.VISIBLE);
            mAbnCwdTvPopCheckpayresultCancel.setText(R.string.str_common_confirm);
            mAbnCwdTvPopCheckpayresultRequery.setVisibility(View.GONE);
        } else if (state == STATE_NOTPAYSUCCESS) {
            mCpbPayresultLoading.setVisibility(View.INVISIBLE);
            mTvPayresultLoadingStatus.setVisibility(View.INVISIBLE);
            mAbnCwdTvPopCheckpayresultTips.setVisibility(View.GONE);
            mAbnCwdLlPopCheckpayresultSelect.setVisibility(View.GONE);
            mAbnCwdTvPopCheckpayresultCancel.setVisibility(View.VISIBLE);
            mAbnCwdTvPopCheckpayresultRequery.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        mAbnCwdTvPopCheckpayresultCancel.setOnClickListener(this);
        mAbnCwdTvPopCheckpayresultChange.setOnClickListener(this);
        mAbnCwdTvPopCheckpayresultPaysuccess.setOnClickListener(this);

        // The popup is dismissed after cancelQuery. The toast appears only when the user aborts a
        // query that is still running, meaning mState is STATE_QUERYING.
        if (v == mAbnCwdTvPopCheckpayresultCancel) {
            if (this.mQueryInterface != null) {
                this.mQueryInterface.cancelQuery();
            }
            this.dismiss();
            if (this.mState == STATE_QUERYING) {
                Toast.makeText(this.mActivity, R.string.str_common_pay_dont_warry_cancel, Toast.LENGTH_SHORT).show();
            }
        } else if (v == mAbnCwdTvPopCheckpayresultChange) {
            if (this.mQueryInterface != null) {
                this.mQueryInterface.cancelQuery();
            }
            this.dismiss();
        } else if (v == mAbnCwdTvPopCheckpayresultPaysuccess) {
            if (this.mQueryInterface != null) {
                this.mQueryInterface.reQuery();
            }
        } else if (v == mAbnCwdTvPopCheckpayresultRequery) {
            if (this.mQueryInterface != null) {
                this.mQueryInterface.reQuery();
            }
        }
    }

    /**
     * Callback for the popup's buttons. It may be null, and every call to it is null-checked.
     */
    public interface QueryInterface {
        public void cancelQuery();

        public void reQuery();
    }
}
