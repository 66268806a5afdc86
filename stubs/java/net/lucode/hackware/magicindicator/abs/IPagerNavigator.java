// Stand-in for the navigator interface of the MagicIndicator library (not served here).
package net.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator shows: it follows the pager through the three page callbacks.
 */
public interface IPagerNavigator {

    /** Called once the navigator has been put into its MagicIndicator. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
