/*
 * An image view that clips everything it draws to a rounded rectangle covering its full bounds.
 * The corner radius is fixed at 8 dp and converted to pixels once, at construction.
 */
package cn.ralvefen.cranemachine.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片: 按固定半径裁掉四个角
 */
public class RoundAngleImageView extends AppCompatImageView {

    private static final float RADIUS_DP = 8f;

    /**
     * Path and rectangle are reused on every frame, so onDraw allocates nothing.
     */
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: at density 3.0 the radius becomes 24 px; a later density change is not picked
        // up.
        mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw from the current width and height, so resizing needs no extra
        // handling.
        mClipPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // save and restoreToCount keep the clip limited to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
