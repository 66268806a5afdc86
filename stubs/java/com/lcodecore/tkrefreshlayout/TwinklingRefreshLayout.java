// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served here).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * A layout around one content child (declared in XML). A pull down at the top of the target view,
 * or startRefresh(), calls onRefresh; a pull up at its bottom calls onLoadMore when load-more is
 * enabled (the default). finishRefreshing() / finishLoadmore() end them. The header floats over the
 * content. Over-scroll bouncing is not drawn.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private IHeaderView mHeader;
    private final ProgressBar mFooter;
    private View mTarget;
    private RefreshListenerAdapter mListener;
    private boolean mEnableLoadmore = true;
    private int mState = STATE_IDLE;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownX, mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPullDirection;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (70 * getResources().getDisplayMetrics().density);
        mFooter = new ProgressBar(context);
        mFooter.setIndeterminate(true);
        mFooter.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mTarget == null && getChildCount() > 0) mTarget = getChildAt(0);
        if (mHeader == null) setHeaderView(new ProgressLayout(getContext()));
        addFooter();
    }

    private void addFooter() {
        if (mFooter.getParent() != null) return;
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = size / 3;
        addView(mFooter, lp);
    }

    public void setHeaderView(IHeaderView header) {
        if (header == null) return;
        if (mHeader != null) removeView(mHeader.getView());
        if (mTarget == null && getChildCount() > 0 && getChildAt(0) != mFooter) mTarget = getChildAt(0);
        mHeader = header;
        View view = header.getView();
        view.setVisibility(mState == STATE_REFRESHING ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (mState == STATE_REFRESHING) header.startAnim();
    }

    /** The header always floats over the content, which does not move. */
    public void setFloatRefresh(boolean floatRefresh) {
    }

    /**
     * The argument is ignored here; in the library it turns the over-scroll bounce at the
     * content's ends on or off.
     */
    public void setEnableOverScroll(boolean enableOverScroll) {
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    /** The view whose scroll position decides whether a pull refreshes or loads more. */
    public void setTargetView(View target) {
        mTarget = target;
    }

    /** Shows the header and calls onRefresh, also when a refresh or load-more is still running. */
    public void startRefresh() {
        mFooter.setVisibility(GONE);
        mState = STATE_REFRESHING;
        showHeader();
        if (mListener != null) mListener.onRefresh(this);
    }

    /**
     * The header is hidden at once here, whereas the library animates it back up.
     */
    public void finishRefreshing() {
        if (mState == STATE_REFRESHING) mState = STATE_IDLE;
        hideHeader();
    }

    /**
     * The footer simply disappears here, whereas the library animates its bottom view away.
     */
    public void finishLoadmore() {
        if (mState == STATE_LOADING) mState = STATE_IDLE;
        mFooter.setVisibility(GONE);
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        addFooter();
        mFooter.setVisibility(VISIBLE);
        mFooter.bringToFront();
        if (mListener != null) mListener.onLoadMore(this);
    }

    private void showHeader() {
        if (mHeader == null) return;
        View view = mHeader.getView();
        view.setTranslationY(0f);
        view.setVisibility(VISIBLE);
        view.bringToFront();
        mHeader.startAnim();
    }

    private void hideHeader() {
        if (mHeader == null) return;
        mHeader.reset();
        mHeader.getView().setVisibility(GONE);
        mHeader.getView().setTranslationY(0f);
    }

    private boolean canScrollUp() {
        return mTarget != null && mTarget.canScrollVertically(-1);
    }

    private boolean canScrollDown() {
        return mTarget != null && mTarget.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mState != STATE_IDLE) return false;
        trackPull(ev);
        return mPullDirection != 0;
    }

    /** Records the down point and, on a vertical move past the slop at an edge, the pull direction. */
    private void trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection != 0) break;
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && !canScrollUp()) {
                        mPullDirection = 1;
                    } else if (dy < 0 && mEnableLoadmore && !canScrollDown()) {
                        mPullDirection = -1;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the touch: follow it here from the down event on.
        if (mPullDirection == 0) {
            if (!isEnabled() || mState != STATE_IDLE) return super.onTouchEvent(ev);
            trackPull(ev);
            if (mPullDirection == 0) return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection > 0 && mHeader != null) {
                    View view = mHeader.getView();
                    if (view.getVisibility() != VISIBLE) {
                        view.setVisibility(VISIBLE);
                        view.bringToFront();
                    }
                    float pulled = Math.max(0f, dy) / 2f;
                    view.setTranslationY(Math.min(pulled, mTriggerDistance) - view.getHeight() / 2f);
                    mHeader.onPullingDown(pulled / mTriggerDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int direction = mPullDirection;
                mPullDirection = 0;
                if (direction > 0) {
                    if (dy / 2f >= mTriggerDistance) startRefresh();
                    else hideHeader();
                } else if (-dy / 2f >= mTriggerDistance / 2f) {
                    startLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mPullDirection > 0) hideHeader();
                mPullDirection = 0;
                return true;
            default:
                return true;
        }
    }
}
