// Stand-in for the refresh listener of the TwinklingRefreshLayout library (not served here).
package com.lcodecore.tkrefreshlayout;

/**
 * Receives the starts of a refresh and of a load-more from {@link TwinklingRefreshLayout}.
 * The receiver ends them with finishRefreshing() / finishLoadmore().
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
