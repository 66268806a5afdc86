// Stand-in for the MagicIndicator view of the MagicIndicator library (not served here).
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Holds one navigator (a View implementing IPagerNavigator) and passes the pager's callbacks to
 * it; ViewPagerHelper.bind wires them to a ViewPager.
 */
public class MagicIndicator extends FrameLayout {

    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(IPagerNavigator navigator) {
        if (mNavigator == navigator) return;
        removeAllViews();
        mNavigator = navigator;
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (navigator != null) navigator.onAttachToMagicIndicator();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) mNavigator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) mNavigator.onPageScrollStateChanged(state);
    }
}
