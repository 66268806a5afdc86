/*
 * Shows the "catch failed" dialog with a play-again button that counts down once per second and
 * closes the dialog when the count ends. showFailure stores the listener, starts an RxJava
 * interval timer and shows the dialog. Every dismiss stops the timer and tells the listener
 * onClickCancel, whether the dialog closed by a button tap, a tap on the background or the timer.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.app.Dialog;
import android.content.Context;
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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Views are bound by ButterKnife in the constructor, so they are null before that.
 */
public class CatchFailureDialog extends Dialog {


    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.btn_play_again)
    TextView mBtnPlayAgain;
    @BindView(R.id.layout_parent)
    LinearLayout mLayoutParent;
    /**
     * Set by showFailure and read by clicks and dismiss.
     */
    private FailureDialogListener mFailureDialogListener;
    /**
     * The running countdown subscription; dismiss disposes it.
     */
    private Disposable mDisposable;

    @OnClick({R.id.btn_close, R.id.btn_play_again, R.id.layout_parent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_play_again:
                if (mFailureDialogListener != null) {
                    mFailureDialogListener.onClickPlayAgain(this);
                }
                dismiss();
                break;

            case R.id.layout_parent:
                dismiss();
                break;


            default:
                break;
        }
    }

    /**
     * The content view must be set before ButterKnife.bind, which looks the views up in it.
     */
    public CatchFailureDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.catch_fail_dialog);

        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);
    }

    /**
     * 显示失败界面
     */
    public void showFailure(int second, FailureDialogListener listener) {
        mFailureDialogListener = listener;
        // The timer starts before show(), so the first label is already set when the dialog
        // appears.
        countDown(second);

        show();
    }

    /**
     * 设置倒计时text
     *
     * @param second
     */
    private void setCountDownText(int second) {
        // The string resource takes the number of seconds as a format argument.
        String text = getContext().getString(R.string.play_yiju_again_x, second);
        mBtnPlayAgain.setText(text);
    }

    /**
     * 倒计时
     *
     * @param second
     */
    private void countDown(int second) {
        setCountDownText(second);

        // Emits the values 0 through second+1, the first at once and then one per second. For
        // second=3 it emits 0, 1, 2, 3, 4, which give labels 3, 2, 1, 0 and -1, and completes
        // about 4 seconds after it starts.
        Observable.intervalRange(0, second + 2, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Kept so that dismiss can stop the timer early.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        // Counts down from the given second; the value goes negative on the last
                        // tick.
                        setCountDownText(second - aLong.intValue());
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs on the main thread because of observeOn, so dismissing the dialog
                        // from here is allowed.
                        dismiss();
                    }
                });
    }

    @Override
    public void dismiss() {
        // Dismisses first, then stops the timer, so no further tick updates the label.
        // onClickCancel fires on every dismiss.
        super.dismiss();

        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mFailureDialogListener != null) {
            mFailureDialogListener.onClickCancel();
        }
    }

    /**
     * Callbacks to the screen that opened the dialog.
     */
    public interface FailureDialogListener {
        void onClickCancel();

        void onClickPlayAgain(CatchFailureDialog dialog);
    }
}
