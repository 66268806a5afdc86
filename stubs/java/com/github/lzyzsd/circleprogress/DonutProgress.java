// Stand-in for DonutProgress of the circleprogress library (com.github.lzyzsd, not served here).
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by progress/max, with the percentage written in its middle.
 */
public class DonutProgress extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private float mProgress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs are passed only to View, so the library's donut_* XML attributes have no effect in
     * this stub, whereas the library reads them for colours, max and progress.
     */
    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    /** Clamped to 0..max. */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = size / 2f - stroke / 2f;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.rgb(204, 204, 204));
        canvas.drawArc(mRect, 0f, 360f, false, mRingPaint);
        mRingPaint.setColor(Color.rgb(66, 145, 241));
        canvas.drawArc(mRect, -90f, mProgress * 360f / mMax, false, mRingPaint);

        mTextPaint.setTextSize(size / 4f);
        String text = (int) (mProgress * 100f / mMax) + "%";
        float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(text, cx, baseline, mTextPaint);
    }
}
