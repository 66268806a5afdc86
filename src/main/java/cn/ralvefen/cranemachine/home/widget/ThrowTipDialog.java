/*
 * A tip dialog whose message is formatted from a needWawabi amount, with recharge, acknowledge and
 * close controls. showTip sets the text, stores the listener and shows the dialog. Each handled
 * tap dismisses the dialog, and the two buttons notify the listener first. dismiss always drops
 * the listener, so it is held only while the dialog is showing.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.cranemachine.R;

/**
 * 开始抓娃娃信息提示框
 */

public class ThrowTipDialog extends Dialog {


    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.btn_recharge)
    Button mBtnRecharge;
    @BindView(R.id.btn_i_know)
    Button mBtnIKnow;

    private ThrowTipDialogListener mThrowTipDialogListener;
    @BindView(R.id.layout_parent)
    LinearLayout mLayoutParent;

    public interface ThrowTipDialogListener {
        void onClickRecharge(ThrowTipDialog dialog);

        void onClickIKnow(ThrowTipDialog dialog);
    }

    public ThrowTipDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.throw_tip_dialog);

        // This runs after setContentView, so the window content exists before the layout is
        // adjusted and the views are bound.
        DialogUtil.adjustDialogLayout(this, true, false);

        // With a Dialog as the target, ButterKnife searches the dialog window's decor view.
        ButterKnife.bind(this);
    }

    public void showTip(int needWawabi, ThrowTipDialogListener throwTipDialogListener) {
        // The resource is a format string, and needWawabi fills its integer argument. For example,
        // 20 yields that text with 20 in the placeholder.
        mTvText.setText(getContext().getString(R.string.shuazhua_xuyao_x_wawabi, needWawabi));
        this.mThrowTipDialogListener = throwTipDialogListener;
        this.show();
    }

    /**
     * tv_text matches no case below, so tapping it does nothing. Its click listener also keeps
     * that tap from reaching layout_parent, which would otherwise dismiss the dialog.
     */
    @OnClick({R.id.layout_parent, R.id.iv_close, R.id.tv_text, R.id.btn_recharge, R.id.btn_i_know})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.btn_recharge:
                // The listener is called before dismiss because dismiss clears
                // mThrowTipDialogListener.
                if (mThrowTipDialogListener != null) {
                    mThrowTipDialogListener.onClickRecharge(this);
                }
                this.dismiss();
                break;

            case R.id.btn_i_know:
                if (mThrowTipDialogListener != null) {
                    mThrowTipDialogListener.onClickIKnow(this);
                }
                this.dismiss();
                break;
            case R.id.layout_parent:
                this.dismiss();
                break;

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener is cleared after the window closes, so the next showing needs a fresh
        // showTip call to get a listener.
        mThrowTipDialogListener = null;
    }
}
