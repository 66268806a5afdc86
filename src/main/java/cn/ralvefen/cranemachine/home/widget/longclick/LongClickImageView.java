/*
 * An image view that repeats its click while held. Touching down fires the click listener once,
 * then starts an RxJava interval that keeps firing it on the main thread: first after mDelay ms,
 * then every mInterval ms. The interval stops when the finger lifts, the gesture is cancelled or
 * the view leaves its window. The listener is stored apart from the base View's listener, so the
 * framework's own click path never calls it.
 */
package cn.ralvefen.cranemachine.home.widget.longclick;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvefen.cranemachine.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 可以长按电机的控件
 */

public class LongClickImageView extends AppCompatImageView {

    private View.OnClickListener mMyOnClickListener;

    /**
     * Without XML attributes, mDelay stays 500. With attributes, an unset delay becomes
     * DEFAULT_DELAY (200). The interval defaults to 50 in both cases.
     */
    private int mInterval = DEFAULT_INTERVAL;
    public static final int DEFAULT_INTERVAL = 50;
    private int mDelay = 500;
    public static final int DEFAULT_DELAY = 200;

    private Disposable mSubscribe;

    public LongClickImageView(Context context) {
        this(context, null);
    }

    public LongClickImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LongClickImageView);
            // Indexes 0 and 1 are read by position, so they follow the order of attributes
            // declared in the LongClickImageView styleable.
            mDelay = array.getInt(0, DEFAULT_DELAY);
            mInterval = array.getInt(1, DEFAULT_INTERVAL);
            array.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With no listener, no repeat starts, but the view is still shown as pressed.
                if (mMyOnClickListener != null) {

                    mMyOnClickListener.onClick(this);
                    startLongClick();
                }

                setPressed(true);
                break;

            // ACTION_UP falls through into the cancel case, so release runs twice. The second call
            // finds mSubscribe null and does nothing.
            case MotionEvent.ACTION_UP:
                release();
                setPressed(false);
            case MotionEvent.ACTION_CANCEL:
                release();
                break;


        }

        // The event is still passed to the base class for its usual processing. Its return value
        // decides whether the rest of the gesture is delivered here.
        return super.onTouchEvent(event);
    }

    /**
     * 拦截到自己的长按事件
     */
    @Override
    public boolean performLongClick() {
        // Returns true without the base long-click handling, so no long-click listener runs.
        // performClick never reaches mMyOnClickListener, so repeats come only from startLongClick.
        performClick();
        return true;
    }

    /**
     * 拦截到自己的点击事件
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Storing the listener here instead of calling the base setter means it runs only from
        // onTouchEvent and the interval.
        this.mMyOnClickListener = l;
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        // Any long-click listener is refused with an exception, since holding the view already
        // produces repeated clicks.
        throw new RuntimeException("Don't set OnLongClickListener to this view");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing here stops the interval from calling the listener once the view is detached,
        // even if no up or cancel event arrives.
        release();
        super.onDetachedFromWindow();
    }

    public void startLongClick() {
        // The interval emits 0, 1, 2 and so on. With mDelay 500 and mInterval 50, a one-second
        // hold gives ticks at 500, 550 … 1000 ms: eleven clicks after the one from touch-down.
        // observeOn moves each tick to the main thread.
        mSubscribe = Observable.interval(mDelay, mInterval, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) throws Exception {

                if (mMyOnClickListener != null) {
                    mMyOnClickListener.onClick(LongClickImageView.this);

                }
            }
        });
    }

    public int getInterval() {
        return mInterval;
    }

    /**
     * A new value takes effect at the next startLongClick. A running interval keeps its old
     * timing.
     */
    public void setInterval(int interval) {
        mInterval = interval;
    }

    public int getDelay() {
        return mDelay;
    }

    public void setDelay(int delay) {
        mDelay = delay;
    }

    public void release() {
        // The null check and reset let release be called any number of times, including when
        // nothing was started.
        if (mSubscribe != null) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
    }
}
