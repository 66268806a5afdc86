// Stand-in for the progress-circle header of the TwinklingRefreshLayout library (not served here).
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * A white disc with an arc: the arc grows with the pull and spins while refreshing, its colour
 * stepping through the colour scheme once per turn.
 */
public class ProgressLayout extends FrameLayout implements IHeaderView {

    private static final long TURN_MS = 1000;

    private final CircleView mCircle;
    private int[] mColors = {Color.parseColor("#33B5E5")};
    private float mFraction;
    private boolean mRunning;
    private long mStartTime;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = dp(40);
        mCircle = new CircleView(context);
        addView(mCircle, new LayoutParams(size, size, Gravity.CENTER));
        setMinimumHeight(dp(64));
    }

    /** Colours of the arc, as colour resource ids. */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds == null || colorResIds.length == 0) return;
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        mColors = colors;
        mCircle.invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The library's header interface passes the maximum and current header heights along with the
     * fraction, both here and to startAnim, and it also has release and finish callbacks; this
     * stub takes only the fraction.
     */
    @Override
    public void onPullingDown(float fraction) {
        mFraction = Math.max(0f, fraction);
        mCircle.invalidate();
    }

    @Override
    public void startAnim() {
        if (!mRunning) {
            mRunning = true;
            mStartTime = SystemClock.uptimeMillis();
        }
        mCircle.invalidate();
    }

    @Override
    public void reset() {
        mRunning = false;
        mFraction = 0f;
        mCircle.invalidate();
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CircleView extends View {
        private final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();

        CircleView(Context context) {
            super(context);
            mDiscPaint.setColor(Color.WHITE);
            mArcPaint.setStyle(Paint.Style.STROKE);
            mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            float r = Math.min(w, h) / 2f;
            canvas.drawCircle(w / 2f, h / 2f, r, mDiscPaint);
            float stroke = r / 6f;
            mArcPaint.setStrokeWidth(stroke);
            float inset = r / 2.5f;
            mRect.set(w / 2f - r + inset, h / 2f - r + inset, w / 2f + r - inset, h / 2f + r - inset);
            if (mRunning) {
                long t = SystemClock.uptimeMillis() - mStartTime;
                int turn = (int) (t / TURN_MS);
                mArcPaint.setColor(mColors[turn % mColors.length]);
                float start = (t % TURN_MS) * 360f / TURN_MS;
                canvas.drawArc(mRect, start - 90f, 270f, false, mArcPaint);
                postInvalidateOnAnimation();
            } else {
                mArcPaint.setColor(mColors[0]);
                float sweep = Math.min(1f, mFraction) * 270f;
                if (sweep > 0f) canvas.drawArc(mRect, -90f, sweep, false, mArcPaint);
            }
        }
    }
}
