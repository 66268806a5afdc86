// Stand-in for the tab indicator interface of the MagicIndicator library (not served here).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * An optional mark under the tabs of a CommonNavigator (a View laid over the titles) that
 * follows the pager.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
