/*
 * Shows the "catch succeeded" dialog: the result text, the user's code as text and as a QR image,
 * and buttons to share, play again or close. showResult fills the views, stores the listener,
 * starts a timer that closes the dialog after a set time, and then shows it. Every dismiss stops
 * the timer and calls the listener's onClickCancel, so share and play-again both also produce a
 * cancel callback.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.widget.QRCode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CatchSuccessDialog extends Dialog {


    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.tv_my_code)
    TextView mTvMyCode;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.btn_share)
    TextView mBtnShare;
    @BindView(R.id.btn_play_again)
    TextView mBtnPlayAgain;
    @BindView(R.id.layout_parent)
    LinearLayout mLayoutParent;
    private SuccessDialogListener mSuccessDialogListener;
    private Disposable mDisposable;

    public CatchSuccessDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.catch_suceess_dialog);
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);
    }

    /**
     * 显示抓取结果
     */
    public void showResult(String result, String imgUrl, String myCode, int second, SuccessDialogListener listener){
        mTvResult.setText(result);
        // String.valueOf on a String returns the same text, and a null code becomes the text
        // "null".
        mTvMyCode.setText(String.valueOf(myCode));

        // The QR image encodes the same text that is shown in mTvMyCode.
        Bitmap qrCode = QRCode.createQRCode(String.valueOf(myCode));
        mIvQrCode.setImageBitmap(qrCode);

        // Must be set before the timer can complete, because onComplete reaches the listener
        // through dismiss.
        mSuccessDialogListener = listener;

        countDown(second);
        show();
    }

    private void setCountDownText(int second) {
    }

    /**
     * 倒计时
     *
     * @param second
     */
    private void countDown(int second) {
        // Stops any earlier timer, so calling showResult again does not leave two timers that
        // would each dismiss the dialog.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        setCountDownText(second);

        // The ticks only time the close; for second=5 the values 0 to 6 are emitted and the dialog
        // dismisses about 6 seconds after it starts.
        Observable.intervalRange(0, second + 2, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        setCountDownText(second - aLong.intValue());
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // onComplete runs on the main thread because of observeOn, where the
                        // dialog may be dismissed.
                        dismiss();
                    }
                });
    }

    @Override
    public void dismiss() {
        // Dismisses, then disposes the timer, then notifies the listener; dismiss also runs when
        // the timer itself completes.
        super.dismiss();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mSuccessDialogListener != null) {
            mSuccessDialogListener.onClickCancel();
        }
    }



    /**
     * The text and QR views are bound as well, so taps on them are handled here and end in the
     * default branch instead of reaching layout_parent, which would close the dialog.
     */
    @OnClick({R.id.btn_close, R.id.tv_result, R.id.iv_qr_code, R.id.tv_my_code, R.id.btn_share, R.id.btn_play_again,
            R.id.layout_parent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_parent:
                dismiss();
                break;

            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_play_again:
                if (mSuccessDialogListener != null) {
                    mSuccessDialogListener.onClickPlayAgain(this);
                }
                dismiss();
                break;

            // Share notifies the listener and then closes the dialog, which also sends
            // onClickCancel.
            case R.id.btn_share:
                if (mSuccessDialogListener != null) {
                    mSuccessDialogListener.onClickShare(this);
                }
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Callbacks to the screen that showed the result.
     */
    public interface SuccessDialogListener {
        void onClickCancel();

        void onClickPlayAgain(CatchSuccessDialog dialog);

        void onClickShare(CatchSuccessDialog dialog);
    }
}
