/*
 * Shows the user's recharge orders in a scrolling list, one page at a time, and opens a dialog
 * with an order's detail when it is tapped. onCreate registers the activity as the adapter's
 * ChargeRecordListener, then builds a ScrollPager whose request(page) calls the recharge-record
 * endpoint and passes the outcome back through the pager's onPage or onPageFailed. A tap reaches
 * ChargeRecordItemClick, which makes a separate detail request keyed by the item's o_id and builds
 * the dialog text from the reply.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.widget.DialogCommon;
import cn.ralvefen.cranemachine.mine.adapter.ChargeRecordAdapter;
import cn.ralvefen.cranemachine.mine.bean.ChargeDetailsBean;
import cn.ralvefen.cranemachine.mine.adapter.ScrollPager;
import cn.ralvefen.cranemachine.mine.bean.ChargeRecordBean;
import cn.ralvefen.cranemachine.mine.interfaces.ChargeRecordListener;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/**
 * 充值记录: the user's recharge orders page by page; tapping one shows its detail.
 */
public class ChargeRecordActivity extends BaseActivity implements ChargeRecordListener {
    /**
     * A single constant serves as both the page size in the request and the page size given to
     * ScrollPager, so the two cannot disagree.
     */
    private static final int PAGE_SIZE = 20;

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private ChargeRecordAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_charge_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_charge_record);
        // The empty-state text view goes straight to the pager and is not kept in a field.
        TextView empty = (TextView) findViewById(R.id.tv_charge_record_empty);
        mTitleBar.leftExit(this);
        mTitleBar.titleText.setText(R.string.charge_record_title);

        mAdapter = new ChargeRecordAdapter(this);
        // The listener is attached before the first page loads, so every row that appears already
        // routes taps to ChargeRecordItemClick.
        mAdapter.setListener(this);
        // The pager instance is not stored. This anonymous subclass only supplies the network
        // call, and the paging logic stays in ScrollPager.
        new ScrollPager<ChargeRecordBean.DataBean>(this, mRecyclerView, mAdapter, empty, PAGE_SIZE) {
            @Override
            protected void request(final int page) {
                // page is final so the callback can hand the same page number back to onPage
                // together with that page's rows.
                MineNetWorkHttp.get().getChargerRecordList(page, PAGE_SIZE, new HttpProtocol.Callback<ChargeRecordBean>() {
                    @Override
                    public void onSuccess(ChargeRecordBean bean) {
                        // bean.data is passed through as received; the pager decides how a null or
                        // short list is shown.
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

    @Override
    public void ChargeRecordItemClick(ChargeRecordBean.DataBean item) {
        MineNetWorkHttp.get().getChargerRecordDetail(item.o_id, new HttpProtocol.Callback<ChargeDetailsBean>() {
            @Override
            public void onSuccess(ChargeDetailsBean bean) {
                ChargeDetailsBean.DataBean data = bean.data;
                // If the reply carries no detail object, no dialog is shown and nothing tells the
                // user.
                if (data == null) {
                    return;
                }
                StringBuilder content = new StringBuilder();
                content.append(getString(R.string.charge_detail_order)).append(data.o_id).append('\n');
                content.append(getString(R.string.charge_detail_money)).append(data.money).append("元\n");
                content.append(getString(R.string.charge_detail_coin)).append(data.coin).append('\n');
                content.append(getString(R.string.charge_detail_paytype)).append(data.paytype).append('\n');
                // "1".equals(...) also handles a null status: only the exact string "1" shows the
                // success text, and any other value, null included, shows the failure text.
                content.append(getString(R.string.charge_detail_status))
                        .append(getString("1".equals(data.status) ? R.string.charge_sucess : R.string.charge_fail)).append('\n');
                // The time line is left out when ctime is null or empty; otherwise formartTime
                // formats it, so the dialog ends with either the pay status or the time.
                if (data.ctime != null && !data.ctime.isEmpty()) {
                    content.append(getString(R.string.charge_detail_time)).append(formartTime(data.ctime));
                }
                new DialogCommon(ChargeRecordActivity.this)
                        .setTitle(getString(R.string.charge_detail_title))
                        .setContent(content.toString())
                        .setButton(null, getString(R.string.mine_ok), null)
                        .show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // A failed detail request only shows a toast with the error message, and no dialog
                // opens.
                showToast(e.getMessage());
            }
        });
    }
}
