// Stand-in for the danmaku view of the DanmakuFlameMaster library (not served here).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * A transparent view that moves lines of text from right to left; see {@link IDanmakuView} for
 * its API. Touches pass through it.
 */
public class DanmakuView extends View implements IDanmakuView {

    /** Time a line takes to move by the view's width. */
    private static final long CROSS_MS = 4000;
    private static final long FRAME_MS = 16;

    private static class Item {
        String text;
        float textSize;
        int color;
        boolean fromSelf;
        float width;
        int row;
        long startTime;
        float speed;
    }

    private final List<Item> mPending = new ArrayList<>();
    private final List<Item> mShown = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    private int mMaxLines;
    private int mLineSpacing;
    private boolean mPreventOverlapping = true;
    private float mRowHeight;

    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    /** Play time in ms: runs only while started and not paused. */
    private long mPlayTime;
    private long mLastTick;

    /**
     * Frames are posted on the main thread every 16 ms in this stub, whereas the library's
     * DanmakuView draws through its own handler thread.
     */
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            tick();
            placePending();
            dropGone();
            invalidate();
            scheduleFrame();
        }
    };

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
    }

    @Override
    public void setLineSpacing(int px) {
        mLineSpacing = Math.max(0, px);
    }

    @Override
    public void setPreventOverlapping(boolean prevent) {
        mPreventOverlapping = prevent;
    }

    /**
     * This prepare() takes no parser or DanmakuContext and only sets a flag, whereas the library's
     * prepare(parser, context) loads the danmaku the parser supplies before playing.
     */
    @Override
    public void prepare() {
        mPrepared = true;
        scheduleFrame();
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public void start() {
        if (!mStarted) {
            mStarted = true;
            mLastTick = SystemClock.uptimeMillis();
        }
        scheduleFrame();
    }

    @Override
    public void pause() {
        tick();
        mPaused = true;
        removeCallbacks(mFrame);
    }

    @Override
    public void resume() {
        if (mPaused) {
            mPaused = false;
            mLastTick = SystemClock.uptimeMillis();
        }
        scheduleFrame();
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void release() {
        removeCallbacks(mFrame);
        mPending.clear();
        mShown.clear();
        mPrepared = false;
        mStarted = false;
        mPaused = false;
        mPlayTime = 0;
        invalidate();
    }

    @Override
    public void addDanmaku(String text, float textSizePx, int color, boolean fromSelf) {
        if (text == null || text.length() == 0) return;
        Item item = new Item();
        item.text = text;
        item.textSize = textSizePx > 0 ? textSizePx : 16 * mDensity;
        item.color = color;
        item.fromSelf = fromSelf;
        mPaint.setTextSize(item.textSize);
        item.width = mPaint.measureText(text) + (fromSelf ? item.textSize / 2f : 0f);
        mPending.add(item);
        placePending();
        scheduleFrame();
    }

    private boolean isRunning() {
        return mPrepared && mStarted && !mPaused;
    }

    private void tick() {
        long now = SystemClock.uptimeMillis();
        if (isRunning()) mPlayTime += now - mLastTick;
        mLastTick = now;
    }

    private void scheduleFrame() {
        removeCallbacks(mFrame);
        // Without a size nothing can be placed; onSizeChanged starts the frames again.
        if (isRunning() && getWidth() > 0 && (!mShown.isEmpty() || !mPending.isEmpty())) {
            postDelayed(mFrame, FRAME_MS);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scheduleFrame();
    }

    private float x(Item item) {
        return getWidth() - (mPlayTime - item.startTime) * item.speed;
    }

    /** Puts waiting lines on rows that have room, in the order they came. */
    private void placePending() {
        if (!isRunning() || getWidth() <= 0 || getHeight() <= 0) return;
        Iterator<Item> it = mPending.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            mRowHeight = Math.max(mRowHeight, item.textSize * 1.3f);
            int rows = (int) (getHeight() / (mRowHeight + mLineSpacing));
            if (mMaxLines > 0) rows = Math.min(rows, mMaxLines);
            rows = Math.max(rows, 1);
            int bestRow = -1;
            float bestRoom = -Float.MAX_VALUE;
            for (int r = 0; r < rows; r++) {
                float room = roomInRow(r);
                if (room > bestRoom) {
                    bestRoom = room;
                    bestRow = r;
                }
            }
            if (bestRoom < 0 && mPreventOverlapping) break;
            item.row = bestRow;
            item.startTime = mPlayTime;
            item.speed = getWidth() / (float) CROSS_MS;
            mShown.add(item);
            it.remove();
        }
    }

    /** Space between the right edge and the last line of a row; negative while it still enters. */
    private float roomInRow(int row) {
        float room = getWidth();
        for (Item item : mShown) {
            if (item.row == row) room = Math.min(room, getWidth() - (x(item) + item.width + mLineSpacing));
        }
        return room;
    }

    private void dropGone() {
        Iterator<Item> it = mShown.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            if (x(item) + item.width < 0) it.remove();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLastTick = SystemClock.uptimeMillis();
        scheduleFrame();
    }

    @Override
    protected void onDetachedFromWindow() {
        tick();
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        tick();
        for (Item item : mShown) {
            float left = x(item);
            float top = mLineSpacing + item.row * (mRowHeight + mLineSpacing);
            mPaint.setTextSize(item.textSize);
            float pad = item.fromSelf ? item.textSize / 4f : 0f;
            float baseline = top + (mRowHeight - mPaint.descent() - mPaint.ascent()) / 2f;
            if (item.fromSelf) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mDensity);
                mPaint.setColor(item.color);
                mRect.set(left, top, left + item.width, top + mRowHeight);
                canvas.drawRoundRect(mRect, mRowHeight / 4f, mRowHeight / 4f, mPaint);
            }
            // A dark outline keeps the text readable over the video.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Math.max(1f, item.textSize / 12f));
            mPaint.setColor(Color.argb(160, 0, 0, 0));
            canvas.drawText(item.text, left + pad, baseline, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(item.color);
            canvas.drawText(item.text, left + pad, baseline, mPaint);
        }
    }
}
