/*
 * Binds one row of the exchange dialog per prize kind: icon, name, coins each with count held, and
 * a chosen count. The chosen count lives in the item's checkCount, so it survives rebinding and
 * can be read back from the data. Each − or + tap that changes the count also reports the prize's
 * needcoin and its ImageView to the listener. The listener keeps the running total; the adapter
 * itself does no summing.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.cranemachine.mine.interfaces.ChangeCoinListener;

/**
 * Rows of the exchange dialog: each kind of prize with its worth and a − / + counter from 0 to the
 * number held. Every step is reported to the listener, which keeps the total.
 */
public class ExchangeDialogCoinsAdapter extends BaseRecyclerAdapter<DialogExchangeGiftBean.DataBean> {

    /**
     * mActivity is used only to load images and mContext only for strings.
     */
    private final Context mActivity;
    private final Context mContext;
    private ChangeCoinListener mListener;

    public ExchangeDialogCoinsAdapter(Context activity, Context context) {
        mActivity = activity;
        mContext = context;
    }

    /**
     * The listener is optional; with none set, the counts still change.
     */
    public void setLsitener(ChangeCoinListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_exchange_coin;
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
        // The click handlers change this bean directly, so the count is kept per item rather than
        // per view.
        final DialogExchangeGiftBean.DataBean data = getItem(position);
        final ImageView img = holder.getImage(R.id.img);
        GlideUtil.loadImg(mActivity, data.gifticon, img);
        holder.setText(R.id.name, data.giftname);
        // e.g. "30币/个  拥有2个"
        holder.setText(R.id.coin, data.needcoin + mContext.getString(R.string.coins)
                + mContext.getString(R.string.mine2_per_one) + "  "
                + mContext.getString(R.string.mine2_have_num, data.num));
        holder.setText(R.id.count, String.valueOf(data.checkCount));
        holder.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stays between 0 and num. For example, with num 2, + takes it from 0 to
                // 1 to 2, and a third tap changes nothing and does not call the listener.
                if (data.checkCount < data.num) {
                    data.checkCount++;
                    holder.setText(R.id.count, String.valueOf(data.checkCount));
                    if (mListener != null) {
                        // Each step reports one prize's worth, so the listener can add it to its
                        // total.
                        mListener.add(data.needcoin, img);
                    }
                }
            }
        });
        holder.getView(R.id.btn_subtract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0, − does nothing, so the listener never gets a subtract it did not first get
                // as an add.
                if (data.checkCount > 0) {
                    data.checkCount--;
                    holder.setText(R.id.count, String.valueOf(data.checkCount));
                    if (mListener != null) {
                        mListener.subtract(data.needcoin, img);
                    }
                }
            }
        });
    }
}
