// Stand-in for the Banner view of the Banner 1.4 library (com.youth.banner, not served here).
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of pictures in a pager through the given ImageLoader, turns to the next one every
 * delay (wrapping to the first) while attached, and reports taps with the 0-based position.
 * update(List) sets the list and starts turning.
 */
public class Banner extends FrameLayout {

    private final BannerPager mPager;
    private final List<Object> mItems = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mDelayTime = 2000;
    private boolean mStarted;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            int count = mItems.size();
            if (count > 1) {
                // From the last picture this scrolls back to the first across every page in
                // between, unlike the library's Banner, which loops on through extra pages at both
                // ends of its pager.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count, true);
            }
            scheduleTurn();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new BannerPager(context);
        // Only the pager is added, so this stub shows no indicator or title, unlike the library's
        // Banner, which shows circle indicators by default.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Milliseconds between turns. */
    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        if (mStarted) scheduleTurn();
        return this;
    }

    /** Whether the user may swipe between pictures. */
    public Banner setViewPagerIsScroll(boolean isScroll) {
        mPager.mScrollable = isScroll;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Replaces the pictures, shows the first one and starts turning. */
    public void update(List<?> imageUrls) {
        mItems.clear();
        if (imageUrls != null) mItems.addAll(imageUrls);
        mPager.setAdapter(new BannerAdapter());
        mStarted = true;
        scheduleTurn();
    }

    private void scheduleTurn() {
        removeCallbacks(mTurn);
        if (mStarted && mItems.size() > 1 && mDelayTime > 0) postDelayed(mTurn, mDelayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The user holds the pictures still while touching them.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mTurn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleTurn();
        }
        return super.dispatchTouchEvent(ev);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) {
                mImageLoader.displayImage(container.getContext(), mItems.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.OnBannerClick(position);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** A pager whose swiping can be switched off. */
    private static class BannerPager extends ViewPager {
        boolean mScrollable = true;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mScrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mScrollable && super.onTouchEvent(ev);
        }
    }
}
