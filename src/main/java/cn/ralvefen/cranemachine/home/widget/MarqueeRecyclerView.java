/*
 * Scrolls itself with a task that reposts itself: each run moves the list 2 px toward its end
 * every 16 ms, about 125 px per second, and jumps back to the first item once it can go no
 * further. mRunning decides whether the task keeps running, while attaching and detaching only
 * pause and resume it.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 跑马灯: 水平列表自己慢慢向左滚动, 滚到头再从第一条开始. 不接受手指拖动.
 */
public class MarqueeRecyclerView extends RecyclerView {

    private static final long INTERVAL = 16;  // 每帧间隔 ms
    private static final int STEP = 2;        // 每帧移动的像素

    private boolean mRunning;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) return;
            // With no adapter or no items nothing scrolls, but the task still reposts, so
            // scrolling begins once data arrives.
            if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                if (canScrollHorizontally(1)) {
                    scrollBy(STEP, 0);
                } else {
                    // 到头了, 回到第一条
                    scrollToPosition(0);
                }
            }
            // Reposted after a jump back too, so the loop lasts until stop clears mRunning or the
            // callbacks are removed.
            postDelayed(this, INTERVAL);
        }
    };

    public MarqueeRecyclerView(Context context) {
        super(context);
    }

    public MarqueeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 开始滚动, 重复调用只跑一个任务
     */
    public void start() {
        if (mRunning) return;
        mRunning = true;
        postDelayed(mScrollTask, INTERVAL);
    }

    /**
     * 停止滚动
     */
    public void stop() {
        mRunning = false;
        removeCallbacks(mScrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mRunning stays true, so reattaching resumes the task.
        removeCallbacks(mScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            // Removed first so a task already queued does not run twice.
            removeCallbacks(mScrollTask);
            postDelayed(mScrollTask, INTERVAL);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false from both touch methods means drags never scroll the list and the
        // touches are not consumed here.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
