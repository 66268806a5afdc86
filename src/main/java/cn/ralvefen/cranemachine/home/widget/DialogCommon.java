/*
 * Builds a general-purpose dialog with optional title, content, cancel and confirm buttons, and a
 * close icon. The setters return the dialog, so calls can be chained, and each one hides its view
 * when given empty text. One DialogInterface.OnClickListener gets all three buttons as negative,
 * positive or neutral. With a listener set, the dialog stays open until the listener dismisses it;
 * with no listener, each button just dismisses it.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.cranemachine.R;

/**
 * 公共的Dialog,提供Bear、标题、内容、取消、确认、关闭
 */

public class DialogCommon extends Dialog {

    @BindView(R.id.iv_dialog_bear)
    ImageView mIvDialogBear;
    @BindView(R.id.tv_dialog_title)
    TextView mTvDialogTitle;
    @BindView(R.id.tv_dialog_content)
    TextView mTvDialogContent;
    @BindView(R.id.btn_dialog_cancel)
    Button mBtnDialogCancel;
    @BindView(R.id.btn_dialog_confirm)
    Button mBtnDialogConfirm;
    @BindView(R.id.ibtn_dialog_close)
    ImageButton mIbtnDialogClose;
    /**
     * The inflater comes from the Activity.
     */
    private Activity mActivity;
    private View mContentView;
    private OnClickListener mListener;

    /**
     * Inflates with a null parent, so layout params on the root view are not applied. DialogUtil
     * then adjusts the window.
     */
    public DialogCommon(Activity activity) {
        super(activity, R.style.CommonDialogStyle);
        mActivity = activity;

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.dialog_common_layout, null);
        setContentView(mContentView);
        // Binds against the inflated view and not the window, so the lookups work before the
        // dialog is shown.
        ButterKnife.bind(this, mContentView);

        DialogUtil.adjustDialogLayout(this, true, false);
    }

    /**
     * An overload of Dialog.setTitle(CharSequence); a String argument picks this one, which also
     * hides the title when the text is null or empty.
     */
    public DialogCommon setTitle(String title) {
        mTvDialogTitle.setText(title);
        if (TextUtils.isEmpty(title)) {
            mTvDialogTitle.setVisibility(View.GONE);
        } else {
            mTvDialogTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public DialogCommon setContent(String content) {
        mTvDialogContent.setText(content);
        if (TextUtils.isEmpty(content)) {
            mTvDialogContent.setVisibility(View.GONE);
        } else {
            mTvDialogContent.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Sets the labels and the shared listener together. A null or empty label hides that button,
     * so setButton("", "OK", l) shows only confirm. Without this call, mListener stays null and
     * both buttons keep the layout's own visibility.
     */
    public DialogCommon setButton(String cancel, String confirm, DialogInterface.OnClickListener listener) {
        this.mListener = listener;
        mBtnDialogCancel.setText(cancel);
        mBtnDialogConfirm.setText(confirm);

        if (TextUtils.isEmpty(cancel)) {
            mBtnDialogCancel.setVisibility(View.GONE);
        } else {
            mBtnDialogCancel.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(confirm)) {
            mBtnDialogConfirm.setVisibility(View.GONE);
        } else {
            mBtnDialogConfirm.setVisibility(View.VISIBLE);
        }

        return this;
    }


    @OnClick(R.id.btn_dialog_cancel)
    public void onMBtnDialogCancelClicked() {
        // With a listener, the dialog is not dismissed here; the listener has to call dismiss
        // itself.
        if (mListener != null) {
            mListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.btn_dialog_confirm)
    public void onMBtnDialogConfirmClicked() {
        if (mListener != null) {
            mListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.ibtn_dialog_close)
    public void onMIbtnDialogCloseClicked() {
        if (mListener != null) {
            // The close button reports as the neutral button.
            mListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);

        } else {
            dismiss();
        }
    }
}
