/*
 * Lists the user's shipments page by page and lets the user confirm receipt of those the server
 * marks as sent. RefreshPager drives the paging: it calls request(page), this code fetches
 * PAGE_SIZE rows for that page, and the result goes back through onPage or onPageFailed. The pager
 * is also given the refresh layout, the adapter and the empty view. After a receipt is confirmed,
 * the pager reloads from the start so the states and buttons match the server.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.StringUtils;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.adapter.RefreshPager;
import cn.ralvefen.cranemachine.mine.bean.AllWayBillBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;


/**
 * @Description 我的运单：分页列出发货单，已发货的可确认收货
 */
public class AllWaybillActivity extends BaseActivity {

    /**
     * This is the number of rows asked for per request, sent to the server together with the page
     * number.
     */
    private static final int PAGE_SIZE = 10;

    private TitleBar mTitleBar;
    private RecyclerView mRv;
    private WaybillAdapter mAdapter;
    private RefreshPager<AllWayBillBean.DataBean> mPager;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_all_waybill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.trflayout);
        mRv = (RecyclerView) findViewById(R.id.rv);
        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
        mTitleBar.leftExit(this);

        mAdapter = new WaybillAdapter();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
        // The pager is subclassed inline: it chooses the page numbers, and this request() turns
        // each one into a server call.
        mPager = new RefreshPager<AllWayBillBean.DataBean>(this, refreshLayout, mAdapter, tvEmpty) {
            @Override
            protected void request(final int page) {
                MineNetWorkHttp.get().getAllWayBillList(page, PAGE_SIZE, new HttpProtocol.Callback<AllWayBillBean>() {
                    @Override
                    public void onSuccess(AllWayBillBean bean) {
                        // The requested page is handed back with its rows, because the reply
                        // itself carries no page number.
                        onPage(page, bean.data);
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        onPageFailed(e);
                    }
                });
            }
        };
        // The first load runs once here. Later loads come from the refresh layout or from a
        // confirmation.
        mPager.refresh();
    }

    private void confirm(final AllWayBillBean.DataBean item) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.mine2_confirm_receive_ask)
                .setNegativeButton(R.string.str_common_cancel, null)
                .setPositiveButton(R.string.str_common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The shipment is identified by its waybillno. Success refreshes the list
                        // from the start instead of patching this row.
                        MineNetWorkHttp.get().sureGet(item.waybillno, new HttpProtocol.Callback<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean bean) {
                                showToast(bean.msg);
                                mPager.refresh();
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {
                                showToast(e.getMessage());
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * One shipment a row: number, state, time, courier, prizes, address and, once sent, the
     * confirm-receipt button.
     */
    private class WaybillAdapter extends BaseRecyclerAdapter<AllWayBillBean.DataBean> {

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_waybill;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            final AllWayBillBean.DataBean item = getItem(position);
            holder.setText(R.id.waybillno, getString(R.string.mine2_waybill_no, item.waybillno));
            // status is a string: "1" picks mine2_waybill_sent and "2" picks yishouhuo. Any other
            // value, null included, picks mine2_waybill_waiting; for example, "0" shows the
            // waiting text.
            int status;
            if ("1".equals(item.status)) {
                status = R.string.mine2_waybill_sent;
            } else if ("2".equals(item.status)) {
                status = R.string.yishouhuo;
            } else {
                status = R.string.mine2_waybill_waiting;
            }
            holder.setText(R.id.status, getString(status));
            // ctime is in seconds since the epoch. A value that cannot be parsed as a number is
            // shown unchanged, and null shows as an empty string.
            holder.setText(R.id.time, StringUtils.formatSeconds(item.ctime, "yyyy-MM-dd HH:mm:ss"));
            // The courier line hides only when both courier and number are empty. If just one is
            // present, the other is passed as an empty string instead of null.
            if (TextUtils.isEmpty(item.express) && TextUtils.isEmpty(item.ex_num)) {
                holder.getView(R.id.express).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.express).setVisibility(View.VISIBLE);
                holder.setText(R.id.express, getString(R.string.mine2_detail_express,
                        item.express == null ? "" : item.express, item.ex_num == null ? "" : item.ex_num));
            }
            // Gifts are joined with two spaces, each written as name, " ×", then count. For
            // example, gifts A with num 1 and B with num 2 give "A ×1  B ×2".
            StringBuilder gifts = new StringBuilder();
            String icon = null;
            if (item.gifts != null) {
                for (AllWayBillBean.DataBean.GiftBean gift : item.gifts) {
                    if (gifts.length() > 0) {
                        gifts.append("  ");
                    }
                    gifts.append(gift.giftname).append(" ×").append(gift.num);
                    // Only the first gift's icon is used. With a null or empty gift list, icon
                    // stays null and that null is what loadImg receives.
                    if (icon == null) {
                        icon = gift.gifticon;
                    }
                }
            }
            holder.setText(R.id.name, gifts.toString());
            GlideUtil.loadImg(AllWaybillActivity.this, icon, holder.getImage(R.id.img));
            // Name and phone go on the first line and the address on the second, with each null
            // part shown as an empty string.
            holder.setText(R.id.address, (item.username == null ? "" : item.username) + " "
                    + (item.mobile == null ? "" : item.mobile) + "\n" + (item.addr == null ? "" : item.addr));
            View btnConfirm = holder.getView(R.id.btn_confirm);
            // Only shipments with status "1" show the button. The listener is still set on hidden
            // buttons, but a GONE view receives no taps.
            btnConfirm.setVisibility("1".equals(item.status) ? View.VISIBLE : View.GONE);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm(item);
                }
            });
        }
    }
}
