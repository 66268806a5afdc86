package cn.ralvefen.cranemachine.mine.adapter;

import android.view.View;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;

/**
 * Pages a list inside a TwinklingRefreshLayout: a pull reloads from page 1, load-more asks for the
 * next page. An answered page fills the adapter, an empty later page says there is no more, and
 * the empty view shows while the list is empty.
 */
public abstract class RefreshPager<T> {
    private final BaseActivity mActivity;
    private final TwinklingRefreshLayout mRefreshLayout;
    private final BaseRecyclerAdapter<T> mAdapter;
    private final View mEmptyView;
    private int mPage = 1;

    public RefreshPager(BaseActivity activity, TwinklingRefreshLayout refreshLayout,
                        BaseRecyclerAdapter<T> adapter, View emptyView) {
        mActivity = activity;
        mRefreshLayout = refreshLayout;
        mAdapter = adapter;
        mEmptyView = emptyView;
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                request(mPage);
            }
        });
    }

    /** Loads the list again from page 1. */
    public void refresh() {
        mPage = 1;
        request(1);
    }

    /** Asks the server for the page; its answer goes to onPage or onPageFailed. */
    protected abstract void request(int page);

    protected void onPage(int page, List<T> data) {
        if (page == 1) {
            mAdapter.setNewData(data);
            mRefreshLayout.finishRefreshing();
        } else {
            mAdapter.appendData(data);
            mRefreshLayout.finishLoadmore();
        }
        if (data != null && data.size() > 0) {
            mPage = page + 1;
        } else if (page > 1) {
            mActivity.showToast(mActivity.getString(R.string.no_more_data));
        }
        mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    protected void onPageFailed(ErrorMsgException e) {
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
        mActivity.showToast(e.getMessage());
    }
}
