// Stand-in for the header interface of the TwinklingRefreshLayout library (not served here).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * The view shown at the top of {@link TwinklingRefreshLayout} while it is pulled or refreshing.
 */
public interface IHeaderView {

    View getView();

    /** Pull progress: 0 at rest, 1 at the distance that starts a refresh (may go beyond 1). */
    void onPullingDown(float fraction);

    /** A refresh is running. */
    void startAnim();

    /** Back at rest: the refresh ended or the pull was released short. */
    void reset();
}
