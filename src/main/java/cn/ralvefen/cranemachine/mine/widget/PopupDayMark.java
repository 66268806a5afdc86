/*
 * Wraps a PopupWindow that shows a seven-day sign-in panel over the given Activity. The
 * constructor inflates and binds the views first, then builds the window around them. show fills
 * the day cells from a SignListBean and dims the activity. The sign button either calls the
 * daySign service, which switches the panel into a result view, or closes the popup. Any dismissal
 * restores the activity's opacity, clears mIsShowing and forwards to the listener given to show.
 */
package cn.ralvefen.cranemachine.mine.widget;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.activity.BaseCommonActivity;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.DeviceUtils;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.SignListBean;
import cn.ralvefen.cranemachine.home.bean.SignResultBean;

public class PopupDayMark implements View.OnClickListener {

    public PopupWindow mPopupWindow;
    @BindView(R.id.tv_pop_daymark_title)
    TextView mTvPopDaymarkTitle;
    @BindView(R.id.tv_pop_daymark_content)
    TextView mTvPopDaymarkContent;
    @BindView(R.id.ibtn_pop_daymark_close)
    ImageButton mIbtnPopDaymarkClose;
    @BindView(R.id.ibtn_daymark_signok)
    ImageButton mIbtnDaymarkSignok;
    @BindView(R.id.constraintL_daymark_item)
    ConstraintLayout mConstraintLDaymarkItem;
    @BindView(R.id.fr_pop_daymark_coinlight)
    FrameLayout mFrPopDaymarkCoinlight;
    private Activity mActivity;
    private View mContentView;
    private SignListBean mSignListBean;
    /**
     * True once the panel shows a sign result; from then on the sign button only closes the popup.
     */
    private boolean mShowAsResult;
    private PopupWindow.OnDismissListener mOuterListener;
    private boolean mIsShowing;
    /**
     * Greyscale paint used as the layer paint that marks day cells as already signed.
     */
    private Paint greyscalePaint;
    /**
     * The seven day cells; index i shows entry i of mSignListBean.data.
     */
    private View[] dayItemViews;

    public PopupDayMark(Activity activity) {
        this.mActivity = activity;
        bindView();
        // Width is 90% of screen width and height is that width times 1.4; a 1080px-wide screen
        // gives 972 by 1360 (1360.8 truncated). The final true makes the window focusable.
        mPopupWindow = new PopupWindow(mContentView, (int) (DeviceUtils.getScreenWidth(mActivity) * 0.90f)
                , (int) (DeviceUtils.getScreenWidth(mActivity) * 0.90d * 1.4f), true);
        mPopupWindow.setAnimationStyle(R.style.PopupStyle);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undo the 0.4 dim applied in show.
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);

                mIsShowing = false;
                if (mOuterListener != null) {
                    mOuterListener.onDismiss();
                }
            }
        });
    }


    public View getView() {
        return mContentView;
    }

    /**
     * Runs from the constructor before the PopupWindow exists, because the window is built around
     * mContentView. The layout is inflated against the decor view for layout params but not
     * attached.
     */
    public void bindView() {
        greyscalePaint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes all colour, so layers drawn with this paint come out grey.
        cm.setSaturation(0);
        greyscalePaint.setColorFilter(new ColorMatrixColorFilter(cm));
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_daymark,
                (ViewGroup) mActivity.getWindow().getDecorView(), false);
        ButterKnife.bind(this,mContentView);
        mIbtnDaymarkSignok.setOnClickListener(this);
        mIbtnPopDaymarkClose.setOnClickListener(this);
        dayItemViews = new View[7];
        dayItemViews[0] = mContentView.findViewById(R.id.item_daymark_day0);
        dayItemViews[1] = mContentView.findViewById(R.id.item_daymark_day1);
        dayItemViews[2] = mContentView.findViewById(R.id.item_daymark_day2);
        dayItemViews[3] = mContentView.findViewById(R.id.item_daymark_day3);
        dayItemViews[4] = mContentView.findViewById(R.id.item_daymark_day4);
        dayItemViews[5] = mContentView.findViewById(R.id.item_daymark_day5);
        dayItemViews[6] = mContentView.findViewById(R.id.item_daymark_day6);
    }

    private void bindData() {
        mShowAsResult = false;
        mConstraintLDaymarkItem.setVisibility(View.VISIBLE);
        mFrPopDaymarkCoinlight.setVisibility(View.INVISIBLE);
        // Every cell first gets the grey layer and the signed label, so cells with no matching
        // data entry stay grey.
        for (View view : dayItemViews) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, greyscalePaint);
            TextView coinStr = (TextView) view.findViewById(R.id.tv_item_daymark_daytext);
            coinStr.setText("已签");
        }
        if (mSignListBean != null) {
            mTvPopDaymarkContent.setText(mSignListBean.des);
            mTvPopDaymarkTitle.setText(mSignListBean.title);
            // The list-level is_signed is compared as the string "1", while each day's is_signed
            // is compared as the int 1.
            if ("1".equals(mSignListBean.is_signed)) {
                mIbtnDaymarkSignok.setImageResource(R.mipmap.btn_daymark_ok);
            } else {
                mIbtnDaymarkSignok.setImageResource(R.mipmap.btn_daymark_sign);
            }
            if (mSignListBean.data != null) {
                // Bounded by both sizes: a list longer than seven fills only the seven cells, and
                // a shorter one leaves the rest grey.
                for (int i = 0; i < Math.min(mSignListBean.data.size(), dayItemViews.length); i++) {
                    if (mSignListBean.data.get(i).is_signed != 1) {
                        // Removing the layer drops the grey filter, so an unsigned day shows in
                        // colour with its reward.
                        dayItemViews[i].setLayerType(View.LAYER_TYPE_NONE, null);
                        TextView coinStr = (TextView) dayItemViews[i].findViewById(R.id.tv_item_daymark_daytext);
                        coinStr.setText(mSignListBean.data.get(i).reward_coin);
                    }
                }
            }
        }
    }

    /**
     * Hides the day grid and shows the coin-light frame, and sets the ok image so a further press
     * closes the popup via mShowAsResult.
     */
    private void bindAsSignResult(String title, String desc) {
        mShowAsResult = true;
        mConstraintLDaymarkItem.setVisibility(View.INVISIBLE);
        mFrPopDaymarkCoinlight.setVisibility(View.VISIBLE);
        mTvPopDaymarkTitle.setText(title);
        mTvPopDaymarkContent.setText(desc);
        mIbtnDaymarkSignok.setImageResource(R.mipmap.btn_daymark_ok);
    }

    public void show(SignListBean signListBean, PopupWindow.OnDismissListener outerListener) {
        mSignListBean = signListBean;
        // Showing requires the decor view to have a window token; without one, or if the popup is
        // already showing, the call only stores signListBean.
        boolean isWindowAvailable = mActivity != null && mPopupWindow != null
                && mActivity.getWindow() != null && mActivity.getWindow().getDecorView() != null
                && mActivity.getWindow().getDecorView().getWindowToken() != null;

        if (!mPopupWindow.isShowing() && isWindowAvailable) {
            bindData();
            mOuterListener = outerListener;
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            // Dim the activity to 0.4 while the popup is open; onDismiss sets it back to 1.0.
            lp.alpha = 0.4f;
            mActivity.getWindow().setAttributes(lp);
            mIsShowing = true;
        }
    }

    /**
     * Casts mActivity to BaseCommonActivity for the waiting dialog, so the popup must be created
     * with such an activity. The waiting dialog is closed on both outcomes.
     */
    private void sign() {
        ((BaseCommonActivity) mActivity).showWaitingDialog(R.string.enter_room, false);
        CommonProto.get().daySign(new HttpProtocol.Callback<SignResultBean>() {
            @Override
            public void onSuccess(SignResultBean signResultBean) {
                ((BaseCommonActivity) mActivity).dismissWaitingDialog();
                // On success the popup stays open and switches to the result view.
                bindAsSignResult(signResultBean.title, signResultBean.des);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                ((BaseCommonActivity) mActivity).dismissWaitingDialog();
                ToastUtil.show(mActivity, e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mIbtnDaymarkSignok) {
            // The button signs only when data is present, today is not signed and no result is
            // showing; otherwise it closes the popup.
            if (mSignListBean != null && !"1".equals(mSignListBean.is_signed) && !mShowAsResult) {
                sign();
            }else{
                mPopupWindow.dismiss();
            }
        } else if (v == mIbtnPopDaymarkClose) {
            mPopupWindow.dismiss();
        }
    }
}
