// Stand-in for the dot navigator of the MagicIndicator library (not served here).
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A centred row of ring dots, one per page; a filled dot slides to the current page as the pager
 * scrolls. A tap on a dot reports its 0-based index to the OnCircleClickListener.
 */
public class CircleNavigator extends View implements IPagerNavigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius, spacing and stroke width are fixed here from the screen density, while the library's
     * CircleNavigator also lets callers change them through setters.
     */
    private final float mRadius;
    private final float mSpacing;
    private final float mStrokeWidth;
    private int mCircleCount;
    private int mCircleColor = Color.WHITE;
    private int mCurrentIndex;
    private float mOffset;
    private OnCircleClickListener mListener;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3.5f * density;
        mSpacing = 8f * density;
        mStrokeWidth = 1f * density;
    }

    public void setCircleCount(int circleCount) {
        mCircleCount = Math.max(0, circleCount);
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentIndex = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        mOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float rowWidth() {
        return mCircleCount <= 0 ? 0f : mCircleCount * 2 * mRadius + (mCircleCount - 1) * mSpacing;
    }

    private float circleX(int index) {
        float left = (getWidth() - rowWidth()) / 2f;
        return left + mRadius + index * (2 * mRadius + mSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (rowWidth() + 2 * mStrokeWidth) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * mRadius + 2 * mStrokeWidth) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleCount <= 0) return;
        float cy = getHeight() / 2f;
        mPaint.setColor(mCircleColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        for (int i = 0; i < mCircleCount; i++) {
            canvas.drawCircle(circleX(i), cy, mRadius, mPaint);
        }
        int index = Math.max(0, Math.min(mCurrentIndex, mCircleCount - 1));
        float x = circleX(index);
        if (index + 1 < mCircleCount) x += mOffset * (2 * mRadius + mSpacing);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, cy, mRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mCircleCount <= 0) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < mCircleCount; i++) {
                float d = Math.abs(event.getX() - circleX(i));
                if (d < best) {
                    best = d;
                    nearest = i;
                }
            }
            if (best <= mRadius + mSpacing / 2f) mListener.onClick(nearest);
        }
        return true;
    }
}
