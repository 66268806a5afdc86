// Stand-in for the click listener of the Banner 1.4 library (com.youth.banner, not served here).
package com.youth.banner.listener;

/**
 * A tap on a banner picture; position is the 0-based index in the list given to update(List).
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
