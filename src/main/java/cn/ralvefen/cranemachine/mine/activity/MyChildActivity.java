/*
 * Lists the user's won prizes under status tabs, with a header showing the total and a mail
 * notice. It offers three actions: a detail dialog for one prize, exchanging stored prizes for
 * coins, and mailing stored prizes to an address. Choosing a tab stores its status code in mStatus
 * and refreshes the RefreshPager. Each request sends the status current at that moment, and
 * answers for a status that is no longer selected are dropped. Mailing runs as a chain:
 * getWawaList, then a multi-choice dialog, then sendChild for the server's confirmation, then
 * AddressListActivity for a result, and finally SendWawaAdress in onActivityResult. mMailList
 * carries the chosen list across the switch to the address picker. A successful exchange or
 * mailing calls refreshAll, which reloads both the header and the list.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.StringUtils;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.adapter.AllChildAdapter;
import cn.ralvefen.cranemachine.mine.adapter.RefreshPager;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;
import cn.ralvefen.cranemachine.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.cranemachine.mine.bean.MyChildDetailBean;
import cn.ralvefen.cranemachine.mine.bean.MyChildItemBean;
import cn.ralvefen.cranemachine.mine.bean.MyChildTopBean;
import cn.ralvefen.cranemachine.mine.bean.SendChildBean;
import cn.ralvefen.cranemachine.mine.interfaces.ExchangeCoinSucessListener;
import cn.ralvefen.cranemachine.mine.interfaces.MyChildListener;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.mine.widget.ExchangeCoinDialog;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;


/**
 * @Description 我的娃娃：按状态分页列出抓中的娃娃，查看详情，兑换游戏币，申请邮寄
 */
public class MyChildActivity extends BaseActivity implements MyChildListener {

    /**
     * Marks the address-picker result, so onActivityResult can ignore any other request.
     */
    private static final int REQUEST_ADDRESS = 2;
    /**
     * Number of prizes asked for in each getChildList request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * status sent with each tab ("" = all), in the order of the tab titles.
     */
    private static final String[] STATUS = {"", "0", "1", "2", "3", "5"};
    /**
     * Must keep the same length and order as STATUS, because a tab's position indexes STATUS. A
     * title with no matching status would throw ArrayIndexOutOfBoundsException when that tab is
     * selected.
     */
    private static final int[] TITLES = {R.string.mine2_all, R.string.tv_my_gift_3, R.string.tv_my_gift_4,
            R.string.tv_my_gift_5, R.string.text14, R.string.yishouhuo};

    private TitleBar mTitleBar;
    private TextView mTvTotal;
    private TextView mTvMailNotice;
    private TabLayout mTabStatus;
    private RecyclerView mRv;
    private AllChildAdapter mAdapter;

    /**
     * Starts as "", the first tab's status, so the list loaded by refreshAll in onCreate matches
     * the tab that is shown as selected.
     */
    private String mStatus = "";
    private RefreshPager<MyChildItemBean.DataBean> mPager;
    /**
     * w_list of the prizes waiting for an address to be mailed to.
     */
    private String mMailList;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_child;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
        mTvMailNotice = (TextView) findViewById(R.id.tv_mail_notice);
        mTabStatus = (TabLayout) findViewById(R.id.tab_status);
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.trflayout);
        mRv = (RecyclerView) findViewById(R.id.rv);
        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
        mTitleBar.leftExit(this);
        // The title bar's right text opens the game record screen.
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(GameRecordActivity.class);
            }
        });

        mAdapter = new AllChildAdapter(this);
        // The adapter reports taps on a prize through MyChildListener, which lands in
        // MyChildItemClick.
        mAdapter.setListener(this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);

        for (int title : TITLES) {
            mTabStatus.addTab(mTabStatus.newTab().setText(title));
        }
        // The listener is added only after the tabs exist. Adding the first tab to an empty
        // TabLayout selects it, and at that moment mPager has not been built yet. The first list
        // comes from refreshAll instead.
        mTabStatus.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 0 sends "" (all), position 1 sends "0", and so on along STATUS.
                mStatus = STATUS[tab.getPosition()];
                mPager.refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The pager drives the pull-to-refresh layout, fills mAdapter, and shows tvEmpty when
        // there are no rows.
        mPager = new RefreshPager<MyChildItemBean.DataBean>(this, refreshLayout, mAdapter, tvEmpty) {
            @Override
            protected void request(final int page) {
                // The status is captured when the request is sent, so that it can be compared with
                // mStatus when the answer arrives. For example, the "" request is still in flight
                // when the user picks the tab for "0". mStatus becomes "0", and the late answer
                // for "" is dropped.
                final String status = mStatus;
                MineNetWorkHttp.get().getChildList(status, page, PAGE_SIZE, new HttpProtocol.Callback<MyChildItemBean>() {
                    @Override
                    public void onSuccess(MyChildItemBean bean) {
                        if (!status.equals(mStatus)) {
                            // Another tab was chosen meanwhile; its own answer fills the list.
                            return;
                        }
                        onPage(page, bean.data);
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        onPageFailed(e);
                    }
                });
            }
        };

        findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange();
            }
        });
        findViewById(R.id.btn_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mail();
            }
        });

        // Loads the header and the first page of the list with the default status.
        refreshAll();
    }

    /**
     * The header and the list are two separate requests. Neither waits for the other, so they may
     * finish in either order.
     */
    private void refreshAll() {
        getTop();
        mPager.refresh();
    }

    private void getTop() {
        MineNetWorkHttp.get().getChildTop(new HttpProtocol.Callback<MyChildTopBean>() {
            @Override
            public void onSuccess(MyChildTopBean bean) {
                // The total is updated only when data is present; otherwise the previous text
                // stays.
                if (bean.data != null) {
                    mTvTotal.setText(getString(R.string.mine2_child_total, bean.data.total));
                }
                // The notice is hidden when the server sends it null or empty, and shown with its
                // text otherwise.
                if (TextUtils.isEmpty(bean.mail_notice)) {
                    mTvMailNotice.setVisibility(View.GONE);
                } else {
                    mTvMailNotice.setVisibility(View.VISIBLE);
                    mTvMailNotice.setText(bean.mail_notice);
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * A prize's picture was tapped: its detail in a dialog.
     */
    @Override
    public void MyChildItemClick(MyChildItemBean.DataBean data, int position) {
        // The detail is fetched by the prize's w_id. Nothing is shown if the answer has no data.
        MineNetWorkHttp.get().getChildDetail(data.w_id, new HttpProtocol.Callback<MyChildDetailBean>() {
            @Override
            public void onSuccess(MyChildDetailBean bean) {
                if (bean.data == null) {
                    return;
                }
                MyChildDetailBean.DataBean d = bean.data;
                // The message always holds the count and the time. The message, express and remark
                // lines are added only when they are present.
                StringBuilder text = new StringBuilder();
                text.append(getString(R.string.mine2_detail_num, d.nums));
                text.append('\n').append(getString(R.string.mine2_detail_time, StringUtils.formatSeconds(d.ctime, "yyyy-MM-dd HH:mm:ss")));
                if (!TextUtils.isEmpty(d.msg)) {
                    text.append('\n').append(d.msg);
                }
                // The express line appears if either the company or the number is present. A
                // missing one is passed as "" so that the formatted string never shows "null".
                if (!TextUtils.isEmpty(d.express) || !TextUtils.isEmpty(d.ex_num)) {
                    text.append('\n').append(getString(R.string.mine2_detail_express,
                            d.express == null ? "" : d.express, d.ex_num == null ? "" : d.ex_num));
                }
                if (!TextUtils.isEmpty(d.remarks)) {
                    text.append('\n').append(getString(R.string.mine2_detail_remark, d.remarks));
                }
                // The dialog title is the gift name. The single confirm button only closes the
                // dialog.
                new AlertDialog.Builder(MyChildActivity.this)
                        .setTitle(d.giftname)
                        .setMessage(text.toString())
                        .setPositiveButton(R.string.str_common_confirm, null)
                        .show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Prizes in storage → coins, through ExchangeCoinDialog.
     */
    private void exchange() {
        // The prizes in storage are fetched first. An empty list gives a toast, and no dialog is
        // opened.
        MineNetWorkHttp.get().getWawaList(new HttpProtocol.Callback<DialogExchangeGiftBean>() {
            @Override
            public void onSuccess(DialogExchangeGiftBean bean) {
                if (bean.data == null || bean.data.isEmpty()) {
                    showToast(getString(R.string.mine2_no_child_in_storage));
                    return;
                }
                ExchangeCoinDialog dialog = new ExchangeCoinDialog(MyChildActivity.this);
                // After a successful exchange, refreshAll reloads the total and the list so that
                // they reflect the coins taken.
                dialog.setExchangeSucessListener(new ExchangeCoinSucessListener() {
                    @Override
                    public void exchangeCoinSucess() {
                        showToast(getString(R.string.mine2_exchange_success));
                        refreshAll();
                    }
                });
                // The dialog builds its list in onCreate, so it is shown before it gets the data.
                dialog.show();
                dialog.updateView(bean);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Mailing: choose prize kinds in storage, the server confirms what goes into the parcel
     * (mail), then an address is chosen and the request is sent (set_mail).
     */
    private void mail() {
        // Uses the same storage list as exchange, but lets the user tick which kinds to mail.
        MineNetWorkHttp.get().getWawaList(new HttpProtocol.Callback<DialogExchangeGiftBean>() {
            @Override
            public void onSuccess(final DialogExchangeGiftBean bean) {
                if (bean.data == null || bean.data.isEmpty()) {
                    showToast(getString(R.string.mine2_no_child_in_storage));
                    return;
                }
                // Each row reads as name plus count, for example "Bear ×3". checked starts all
                // false and is shared with both dialog listeners.
                String[] items = new String[bean.data.size()];
                final boolean[] checked = new boolean[items.length];
                for (int i = 0; i < items.length; i++) {
                    DialogExchangeGiftBean.DataBean d = bean.data.get(i);
                    items[i] = d.giftname + " ×" + d.num;
                }
                new AlertDialog.Builder(MyChildActivity.this)
                        .setTitle(R.string.mine2_choose_mail)
                        .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Keeps checked in step with the ticks, so the positive button can
                                // read which rows are chosen.
                                checked[which] = isChecked;
                            }
                        })
                        .setNegativeButton(R.string.str_common_cancel, null)
                        .setPositiveButton(R.string.mine2_next, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "wawa_id:num,…", every one held of each chosen kind
                                StringBuilder builder = new StringBuilder();
                                // Every held unit of each ticked kind is included. For example,
                                // ticking wawa_id 7 (num 2) and wawa_id 9 (num 1) builds
                                // "7:2,9:1,".
                                for (int i = 0; i < checked.length; i++) {
                                    if (checked[i]) {
                                        DialogExchangeGiftBean.DataBean d = bean.data.get(i);
                                        builder.append(d.wawa_id).append(':').append(d.num).append(',');
                                    }
                                }
                                // With nothing ticked, the toast repeats the title prompt. The
                                // dialog still closes, so the user starts again from the mail
                                // button.
                                if (builder.length() == 0) {
                                    showToast(getString(R.string.mine2_choose_mail));
                                    return;
                                }
                                // Drops the trailing comma, so "7:2,9:1," becomes "7:2,9:1".
                                sendChild(builder.substring(0, builder.length() - 1));
                            }
                        })
                        .show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Sends the chosen list to the server. The server answers with the items that will go into the
     * parcel, and they are shown for confirmation before an address is asked for.
     */
    private void sendChild(final String wList) {
        MineNetWorkHttp.get().sendChild(wList, new HttpProtocol.Callback<SendChildBean>() {
            @Override
            public void onSuccess(SendChildBean bean) {
                // One line per item, "name ×num". The trim removes the last newline. A null data
                // list gives an empty message.
                StringBuilder text = new StringBuilder();
                if (bean.data != null) {
                    for (SendChildBean.DataBean d : bean.data) {
                        text.append(d.giftname).append(" ×").append(d.num).append('\n');
                    }
                }
                new AlertDialog.Builder(MyChildActivity.this)
                        .setTitle(R.string.mine2_mail_these)
                        .setMessage(text.toString().trim())
                        .setNegativeButton(R.string.str_common_cancel, null)
                        .setPositiveButton(R.string.mine2_choose_address, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list is stored only when the user goes on to choose an
                                // address, so onActivityResult knows what to mail.
                                mMailList = wList;
                                Intent intent = new Intent(MyChildActivity.this, AddressListActivity.class);
                                intent.putExtra(AddressListActivity.SELECT, true);
                                startActivityForResult(intent, REQUEST_ADDRESS);
                            }
                        })
                        .show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled picker, a missing Intent, and the case where no list
        // is waiting.
        if (requestCode != REQUEST_ADDRESS || resultCode != RESULT_OK || data == null || mMailList == null) {
            return;
        }
        // The picker returns the chosen address as a Parcelable under AddressListActivity.ADDRESS.
        // Without it, nothing is sent.
        AddListBean.DataBean address = data.getParcelableExtra(AddressListActivity.ADDRESS);
        if (address == null) {
            return;
        }
        String wList = mMailList;
        // The pending list is cleared before the request is sent, so a later result cannot send it
        // again.
        mMailList = null;
        MineNetWorkHttp.get().SendWawaAdress(wList, address.addr_id, "", new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Shows the server's message, then reloads the header and the list.
                showToast(bean.msg);
                refreshAll();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
}
