/*
 * Shows a modal dialog with a field for typing a code, a confirm button and a close button. The
 * constructor inflates the layout, binds the annotated views and adjusts the window. Callers then
 * use setButton to label the confirm button and attach a listener, and read the typed text through
 * getInputedCode, usually from inside that listener.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.cranemachine.R;

/**
 * 兑换码输入对话框
 */

public class DialogYYBGift extends Dialog {


    @BindView(R.id.iv_dialog_bear)
    ImageView mIvDialogBear;
    @BindView(R.id.tv_dialog_title)
    TextView mTvDialogTitle;
    @BindView(R.id.btn_dialog_confirm)
    Button mBtnDialogConfirm;
    @BindView(R.id.ibtn_dialog_close)
    ImageButton mIbtnDialogClose;
    @BindView(R.id.edit_code)
    EditText mEditCode;
    private DialogInterface.OnClickListener mListener;
    private View mContentView;
    private Activity mActivity;


    public DialogYYBGift(Activity activity) {
        super(activity, R.style.CommonDialogStyle);
        mActivity = activity;
        // The view is inflated with a null parent, so the root's layout_ attributes are not
        // resolved against a container. setContentView then hands it to the dialog window.
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.dialog_yybgift, null);

        this.setContentView(mContentView);

        // Binding has to follow inflation. setButton dereferences mBtnDialogConfirm, so it can
        // only be called after this.
        ButterKnife.bind(this, mContentView);
        DialogUtil.adjustDialogLayout(this, true, false);
    }

    public DialogYYBGift setButton(String confirmStr, DialogInterface.OnClickListener listener) {
        mListener = listener;
        mBtnDialogConfirm.setText(confirmStr);

        // An empty or null label hides the button with INVISIBLE, which keeps its space in the
        // layout. Any other label shows it.
        if (TextUtils.isEmpty(confirmStr)) {
            mBtnDialogConfirm.setVisibility(View.INVISIBLE);

        } else {
            mBtnDialogConfirm.setVisibility(View.VISIBLE);
        }
        return this;
    }


    public String getInputedCode(){
         return mEditCode.getText().toString();
    }


    @OnClick(R.id.btn_dialog_confirm)
    public void onMBtnDialogConfirmClicked() {
        // When a listener is set, confirming does not dismiss the dialog. The listener gets
        // BUTTON_POSITIVE and must dismiss the dialog itself, for example after checking
        // getInputedCode.
        if (mListener != null) {
            mListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        } else {
            DialogYYBGift.this.dismiss();
        }
    }

    @OnClick(R.id.ibtn_dialog_close)
    public void onMIbtnDialogCloseClicked() {
        this.dismiss();
    }

}
