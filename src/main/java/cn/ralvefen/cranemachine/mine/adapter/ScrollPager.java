package cn.ralvefen.cranemachine.mine.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;

/**
 * Pages a vertical list as it scrolls: reaching the last row asks for the next page, as long as the
 * last page was full. An answered page fills the adapter, and the empty view shows while the list
 * is empty.
 */
public abstract class ScrollPager<T> {
    private final BaseActivity mActivity;
    private final BaseRecyclerAdapter<T> mAdapter;
    private final View mEmptyView;
    private final int mPageSize;
    private int mPage;
    private boolean mLoading;
    private boolean mHasMore;

    public ScrollPager(BaseActivity activity, RecyclerView recyclerView, BaseRecyclerAdapter<T> adapter,
                       View emptyView, int pageSize) {
        mActivity = activity;
        mAdapter = adapter;
        mEmptyView = emptyView;
        mPageSize = pageSize;
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mHasMore && !mLoading && manager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    load(mPage + 1);
                }
            }
        });
    }

    public void load(int page) {
        mLoading = true;
        request(page);
    }

    /** Asks the server for the page; its answer goes to onPage or onPageFailed. */
    protected abstract void request(int page);

    protected void onPage(int page, List<T> data) {
        mLoading = false;
        mPage = page;
        mHasMore = data != null && data.size() >= mPageSize;
        if (page == 1) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.appendData(data);
        }
        mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    protected void onPageFailed(ErrorMsgException e) {
        mLoading = false;
        mActivity.showToast(e.getMessage());
    }
}
