/*
 * Shows a Toast and cancels it after a chosen number of milliseconds.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可指定显示时长 (毫秒) 的 Toast
 */
public class MyToast {

    private final Toast mToast;
    private final int mDuration;

    private MyToast(Context context, CharSequence text, int durationMs) {
        // The application context keeps the toast from holding on to an activity.
        mToast = Toast.makeText(context.getApplicationContext(), text,
                durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mDuration = durationMs;
    }

    public static MyToast makeText(Context context, CharSequence text, int durationMs) {
        return new MyToast(context, text, durationMs);
    }

    public void show() {
        mToast.show();
        // Posted to the main looper, so the cancel runs on the main thread no matter which thread
        // called show.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.cancel();
            }
        }, mDuration);
    }
}
