/*
 * A linear layout manager whose user scrolling can be switched off in both directions with
 * setNoScroll. While the flag is set, both canScroll checks report false. When it is cleared, they
 * fall back to the normal orientation rules.
 */
package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可禁止用户滚动的 LinearLayoutManager（代码中 scrollToPosition 仍然有效）
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean mNoScroll;

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return !mNoScroll && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !mNoScroll && super.canScrollHorizontally();
    }
}
