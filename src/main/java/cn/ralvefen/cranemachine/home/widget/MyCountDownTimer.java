/*
 * Counts down on a TextView: each tick disables it and shows the remaining seconds, and finishing
 * re-enables it and restores the text it had when the timer was built.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;

/**
 * 获取验证码按钮的倒计时: 计时中按钮不可点并显示剩余秒数, 结束后恢复原来的文字
 */
public class MyCountDownTimer extends CountDownTimer {

    private final TextView mTextView;
    private final CharSequence mOriginalText;

    public MyCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        // Captured at construction, so the timer must be built while the view still shows the text
        // to restore.
        mOriginalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Rounds up, so 59001 ms left shows 60 and 1 ms shows 1; the label never shows 0 while
        // ticking.
        long seconds = (millisUntilFinished + 999) / 1000;
        mTextView.setText(mTextView.getContext().getString(R.string.count_down_resend_x, seconds));
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        mTextView.setText(mOriginalText);
    }
}
