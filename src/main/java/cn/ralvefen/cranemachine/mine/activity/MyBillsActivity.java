package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.MyBillBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import java.text.SimpleDateFormat;

/**
 * 我的账单: every change of the user's coins, page by page.
 */
public class MyBillsActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private TextView mEmpty;
    private BillAdapter mAdapter;
    private int mPage;
    private boolean mLoading;
    private boolean mHasMore;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_bills;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_my_bills);
        mEmpty = (TextView) findViewById(R.id.tv_my_bills_empty);
        mTitleBar.leftExit(this);
        mTitleBar.titleText.setText(R.string.my_bills_title);

        mAdapter = new BillAdapter();
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mHasMore && !mLoading && manager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    loadPage(mPage + 1);
                }
            }
        });
        loadPage(1);
    }

    private void loadPage(final int page) {
        mLoading = true;
        MineNetWorkHttp.get().getChildBills(page, PAGE_SIZE, new HttpProtocol.Callback<MyBillBean>() {
            @Override
            public void onSuccess(MyBillBean bean) {
                mLoading = false;
                mPage = page;
                mHasMore = bean.data != null && bean.data.size() >= PAGE_SIZE;
                if (page == 1) {
                    mAdapter.setNewData(bean.data);
                } else {
                    mAdapter.appendData(bean.data);
                }
                mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                mLoading = false;
                showToast(e.getMessage());
            }
        });
    }

    /**
     * One row a change: what it was, when, and the coins with their sign (gains in pink).
     */
    private static class BillAdapter extends BaseRecyclerAdapter<MyBillBean.DataBean> {
        private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_my_bill;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            MyBillBean.DataBean item = getItem(position);
            holder.setText(R.id.tv_item_bill_title, item.title);
            holder.setText(R.id.tv_item_bill_time, formatTime(item.ctime));
            TextView coin = holder.getText(R.id.tv_item_bill_coin);
            coin.setText(item.coin);
            boolean spent = item.coin != null && item.coin.startsWith("-");
            coin.setTextColor(holder.getContext().getResources()
                    .getColor(spent ? R.color.color_333 : R.color.charge_success));
        }

        private String formatTime(String ctime) {
            try {
                return mFormat.format(Long.parseLong(ctime) * 1000L);
            } catch (NumberFormatException e) {
                return ctime == null ? "" : ctime;
            }
        }
    }
}
