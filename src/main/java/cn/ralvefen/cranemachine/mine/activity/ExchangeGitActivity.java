/*
 * Lists gifts in a two-column, pull-to-refresh grid and runs a three-request exchange flow.
 * Tapping a gift fetches its detail and shows it with an exchange button. Choosing exchange
 * fetches the kinds of stored prize that can pay for that gift. Picking one kind sends the
 * exchange with the gift's need_num. onCreate wires the grid, the RefreshPager whose request(page)
 * fetches the gift list, and the title bar's right text, which opens MyGiftActivity. It then
 * starts two independent requests: one fills the figure in mTvConvertNum and one loads the first
 * page. After a successful exchange only that figure is reloaded; the gift list is not refreshed.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.adapter.RefreshPager;
import cn.ralvefen.cranemachine.mine.bean.BodyNumListBean;
import cn.ralvefen.cranemachine.mine.bean.ConvertNumBean;
import cn.ralvefen.cranemachine.mine.bean.GetConvertListBean;
import cn.ralvefen.cranemachine.mine.bean.GiftConvertBean;
import cn.ralvefen.cranemachine.mine.bean.GiftDetailsBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * @Description 礼品兑换：用寄存中的娃娃兑换礼品；标题栏右侧进入我的礼品
 */
public class ExchangeGitActivity extends BaseActivity {

    /**
     * Kept as a String because getConvertList takes its paging arguments as strings; the page
     * number is converted with String.valueOf to match.
     */
    private static final String PAGE_SIZE = "10";

    private TitleBar mTitleBar;
    private TextView mTvConvertNum;
    private RecyclerView mRv;
    private ShopAdapter mAdapter;
    /**
     * Held in a field so refresh() can be called on it after construction.
     */
    private RefreshPager<GetConvertListBean.DataBean> mPager;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_exchange_gift;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTvConvertNum = (TextView) findViewById(R.id.tv_convert_num);
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.trflayout);
        mRv = (RecyclerView) findViewById(R.id.rv);
        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
        mTitleBar.leftExit(this);
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyGiftActivity.class);
            }
        });

        mAdapter = new ShopAdapter();
        // Two cells per row; ShopAdapter fills each cell.
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // A negative position is ignored, so getItem is never asked for an index such as
                // -1.
                if (position >= 0) {
                    showDetails(mAdapter.getItem(position).gift_id);
                }
            }
        });
        mPager = new RefreshPager<GetConvertListBean.DataBean>(this, refreshLayout, mAdapter, tvEmpty) {
            @Override
            protected void request(final int page) {
                MineNetWorkHttp.get().getConvertList(String.valueOf(page), PAGE_SIZE, new HttpProtocol.Callback<GetConvertListBean>() {
                    @Override
                    public void onSuccess(GetConvertListBean bean) {
                        onPage(page, bean.data);
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        onPageFailed(e);
                    }
                });
            }
        };
        // The count request and the first page request run independently, and their replies may
        // arrive in either order.
        getConvertNum();
        mPager.refresh();
    }

    private void getConvertNum() {
        MineNetWorkHttp.get().getConvertNum(new HttpProtocol.Callback<ConvertNumBean>() {
            @Override
            public void onSuccess(ConvertNumBean bean) {
                // A reply without data shows 0 in the formatted text rather than leaving the old
                // value in place.
                mTvConvertNum.setText(getString(R.string.mine2_convert_num, bean.data == null ? 0 : bean.data.num));
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * The gift's detail, with a button to exchange it.
     */
    private void showDetails(String giftId) {
        MineNetWorkHttp.get().getGiftDetails(giftId, new HttpProtocol.Callback<GiftDetailsBean>() {
            @Override
            public void onSuccess(GiftDetailsBean bean) {
                // With no detail object in the reply, no dialog is shown.
                if (bean.data == null) {
                    return;
                }
                final GiftDetailsBean.DataBean gift = bean.data;
                // The need text is always present, and the gift's description goes above it only
                // when it is not empty. For example, content "Plush bear" with need_num 3 gives
                // "Plush bear", a line break, then the need text formatted with 3.
                String text = getString(R.string.mine2_need_num, gift.need_num);
                if (!TextUtils.isEmpty(gift.content)) {
                    text = gift.content + "\n" + text;
                }
                new AlertDialog.Builder(ExchangeGitActivity.this)
                        .setTitle(gift.name)
                        .setMessage(text)
                        .setNegativeButton(R.string.str_common_cancel, null)
                        .setPositiveButton(R.string.mine2_exchange, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // gift is final so the click handler can pass the same detail
                                // object on to chooseBody.
                                chooseBody(gift);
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
     * Which kind of prize in storage pays for the gift: need_num of that kind are used.
     */
    private void chooseBody(final GiftDetailsBean.DataBean gift) {
        MineNetWorkHttp.get().getBodyNum(gift.gift_id, new HttpProtocol.Callback<BodyNumListBean>() {
            @Override
            public void onSuccess(final BodyNumListBean bean) {
                // An empty or missing list means nothing in storage can pay for this gift, so a
                // toast is shown instead of a chooser.
                if (bean.data == null || bean.data.isEmpty()) {
                    showToast(getString(R.string.mine2_no_child_in_storage));
                    return;
                }
                // items[i] is built from bean.data.get(i), so a list index maps straight back to
                // its data row. With two kinds, tapping the second row gives which = 1, and
                // bean.data.get(1).body_id is the one sent.
                String[] items = new String[bean.data.size()];
                for (int i = 0; i < items.length; i++) {
                    BodyNumListBean.DataBean body = bean.data.get(i);
                    items[i] = body.name + getString(R.string.mine2_have_num, body.num);
                }
                new AlertDialog.Builder(ExchangeGitActivity.this)
                        .setTitle(R.string.mine2_choose_body)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The amount sent is the gift's need_num, not the number of that
                                // kind the user holds.
                                convert(gift.gift_id, bean.data.get(which).body_id, gift.need_num);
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

    private void convert(String giftId, String bodyId, int bodyNum) {
        MineNetWorkHttp.get().giftConvert(giftId, bodyId, String.valueOf(bodyNum), new HttpProtocol.Callback<GiftConvertBean>() {
            @Override
            public void onSuccess(GiftConvertBean bean) {
                // The server's message is shown as is; only the count is reloaded, so the grid
                // keeps showing the same gifts.
                showToast(bean.msg);
                getConvertNum();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Gift cells: picture, name and how many prizes one costs.
     */
    private class ShopAdapter extends BaseRecyclerAdapter<GetConvertListBean.DataBean> {

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_exchange_gift;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            // The need label uses the same mine2_need_num format as the detail dialog, so the cell
            // and the dialog show the cost the same way.
            GetConvertListBean.DataBean item = getItem(position);
            GlideUtil.loadImg(ExchangeGitActivity.this, item.img, holder.getImage(R.id.img));
            holder.setText(R.id.name, item.name);
            holder.setText(R.id.need, getString(R.string.mine2_need_num, item.need_num));
        }
    }
}
