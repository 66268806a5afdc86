/*
 * Shows the user's coin history as a list that is loaded page by page. onCreate wires the title
 * bar, then hands the RecyclerView, a BillAdapter and the empty-state TextView to an anonymous
 * ScrollPager. The pager's request(page) fetches one page of bills and reports it back through
 * onPage, or through onPageFailed on error. load(1) asks for the first page. BillAdapter binds
 * each bill's title, its formatted time and its signed coin text.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.StringUtils;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.adapter.ScrollPager;
import cn.ralvefen.cranemachine.mine.bean.MyBillBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;


/**
 * 我的账单: every change of the user's coins, page by page.
 */
public class MyBillsActivity extends BaseActivity {
    /**
     * Used both as the ScrollPager's page size and as the size sent with each request, so the two
     * always agree.
     */
    private static final int PAGE_SIZE = 20;

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private BillAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_bills;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_my_bills);
        TextView empty = (TextView) findViewById(R.id.tv_my_bills_empty);
        mTitleBar.leftExit(this);
        mTitleBar.titleText.setText(R.string.my_bills_title);

        mAdapter = new BillAdapter();
        // The pager is not kept in a field. Its request override is the only place the network
        // call is made.
        new ScrollPager<MyBillBean.DataBean>(this, mRecyclerView, mAdapter, empty, PAGE_SIZE) {
            @Override
            protected void request(final int page) {
                // page is final so the callback can pass back the same page number it asked for,
                // which lets onPage place the rows.
                MineNetWorkHttp.get().getChildBills(page, PAGE_SIZE, new HttpProtocol.Callback<MyBillBean>() {
                    @Override
                    public void onSuccess(MyBillBean bean) {
                        // bean.data is the list of rows for this page.
                        onPage(page, bean.data);
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        onPageFailed(e);
                    }
                });
            }
        }.load(1);
    }

    /**
     * One row a change: what it was, when, and the coins with their sign (gains in pink).
     */
    private static class BillAdapter extends BaseRecyclerAdapter<MyBillBean.DataBean> {

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_my_bill;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            MyBillBean.DataBean item = getItem(position);
            holder.setText(R.id.tv_item_bill_title, item.title);
            holder.setText(R.id.tv_item_bill_time, StringUtils.formatSeconds(item.ctime, "yyyy-MM-dd HH:mm:ss"));
            TextView coin = holder.getText(R.id.tv_item_bill_coin);
            coin.setText(item.coin);
            // A bill counts as spent only when its text starts with '-'. For example, "-10" gets
            // color_333, while "+10", "10" and null all get charge_success.
            boolean spent = item.coin != null && item.coin.startsWith("-");
            coin.setTextColor(holder.getContext().getResources()
                    .getColor(spent ? R.color.color_333 : R.color.charge_success));
        }

    }
}
