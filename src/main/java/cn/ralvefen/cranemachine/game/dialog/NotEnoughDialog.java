/*
 * Tells the user they lack coins and offers recharging or earning coins through a listener set by
 * showNoEnough. Only the close icon dismisses the dialog itself. The recharge and earn buttons
 * pass the dialog to the listener and leave closing to it. dismiss drops the listener, so a later
 * showNoEnough must pass a new one.
 */
package cn.ralvefen.cranemachine.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.cranemachine.R;

/**
 * <pre>
 *     desc   : 娃娃币不足时提示弹窗
 *
 * </pre>
 */
public class NotEnoughDialog extends Dialog {
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.btn_recharge)
    Button mBtnRecharge;
    @BindView(R.id.btn_earn)
    Button mBtnEarn;
    private NotEnoughListener mNotEnoughListener;

    public NotEnoughDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_no_enough);
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_recharge, R.id.btn_earn, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                if (mNotEnoughListener != null) {
                    mNotEnoughListener.onGoRecharge(this);
                }
                // No dismiss here: the dialog stays open unless the listener closes it.
                break;
            case R.id.btn_earn:
                if (mNotEnoughListener != null) {
                    mNotEnoughListener.onGoEarnCoin(this);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void showNoEnough(NotEnoughListener listener) {
        mNotEnoughListener = listener;
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener is held only while the dialog is showing.
        mNotEnoughListener = null;
    }

    public interface NotEnoughListener {
        void onGoRecharge(NotEnoughDialog dialog);
        void onGoEarnCoin(NotEnoughDialog dialog);
    }
}
