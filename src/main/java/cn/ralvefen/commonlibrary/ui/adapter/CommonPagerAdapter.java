/*
 * Serves a fixed array of Fragments to a ViewPager, where the page count is the array length. A
 * null array means no pages, and the array is kept as passed rather than copied.
 */
package cn.ralvefen.commonlibrary.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 固定几页 Fragment 的 ViewPager 适配器，第 i 页是 pages[i]
 */
public class CommonPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] mPages;

    public CommonPagerAdapter(FragmentManager fm, Fragment... pages) {
        super(fm);
        mPages = pages == null ? new Fragment[0] : pages;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return mPages[position];
    }

    @Override
    public int getCount() {
        return mPages.length;
    }
}
