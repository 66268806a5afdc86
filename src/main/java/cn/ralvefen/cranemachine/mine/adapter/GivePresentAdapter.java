/*
 * Shows recharge packages from a PresenterBean list as selectable rows on the coin screen, and
 * tracks one selected row by its position. A tap is expected to call setSelected, which stores the
 * index and rebinds every row so only that row gets the highlighted background and white text.
 * getSelected then reads the bean at that index back, or null.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.mine.bean.ChargeMoneyBean.DataBean.PresenterBean;

public class GivePresentAdapter extends BaseRecyclerAdapter<PresenterBean> {

    /**
     * Position of the highlighted row. The constructor sets -1, which matches no position, so
     * nothing is highlighted until setSelected is called.
     */
    private int mSelected;
    private final MyCoinsActivity mContext;
    private static final int ITEM_VIEW_TYPE_GIVE_PRESENT = 0;//送的币
    private static final int ITEM_VIEW_TYPE_PAYTYPE = 1;

    public GivePresentAdapter(MyCoinsActivity context) {
        mContext = context;
        mSelected = -1;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == ITEM_VIEW_TYPE_GIVE_PRESENT ? R.layout.give_present_adapter : R.layout.pay_adapter;
    }


    @Override
    public int getItemViewType(int position) {
        // Positions below the data count get the present layout; only those rows are filled in by
        // onBindViewHolder.
        return position < super.getItemCount() ? ITEM_VIEW_TYPE_GIVE_PRESENT : ITEM_VIEW_TYPE_PAYTYPE;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == ITEM_VIEW_TYPE_GIVE_PRESENT) {
            PresenterBean bean = getItem(position);
            // A give_coin of "0" or empty shows only the base coins. Otherwise both are joined:
            // bodyCoin 100 with give_coin 20 shows as 100+20, followed by the coins label.
            if ("0".equals(bean.give_coin) || "".equals(bean.give_coin)) {
                holder.setText(R.id.coins, bean.bodyCoin + mContext.getResources().getString(R.string.coins));
            } else {
                holder.setText(R.id.coins, bean.bodyCoin + "+" + bean.give_coin + mContext.getResources().getString(R.string.coins));
            }
            holder.setText(R.id.money, "¥" + bean.money);
            holder.setText(R.id.name, bean.name + bean.number + mContext.getString(R.string.tv_my_gift_8));
            ImageView img = (ImageView) holder.getView(R.id.img);
            GlideUtil.loadImg(mContext, bean.img, img);
            // Both colours and the background are set in each branch because holders are reused;
            // otherwise a recycled view would keep the previous row's highlight.
            if (position == mSelected) {
                holder.getText(R.id.coins).setTextColor(mContext.getResources().getColor(R.color.white));
                holder.getText(R.id.money).setTextColor(mContext.getResources().getColor(R.color.white));
                holder.itemView.setBackgroundResource(R.drawable.shape_jianbian_30);
            } else {
                holder.getText(R.id.coins).setTextColor(mContext.getResources().getColor(R.color.color_333));
                holder.getText(R.id.money).setTextColor(mContext.getResources().getColor(R.color.color_999));
                holder.itemView.setBackgroundResource(R.drawable.shape_jianbian_frame_30);
            }
        }
    }


    public PresenterBean getSelected() {
        PresenterBean bean = null;
        // Any exception from getItem is swallowed, so callers get null instead of a crash and must
        // check for it.
        try {
            bean = getItem(mSelected);
        } catch (Exception e) {
        }
        return bean;
    }

    public void setSelected(int selected) {
        mSelected = selected;
        // The whole list is rebound rather than two rows, so the old highlight clears without
        // remembering where it was.
        notifyDataSetChanged();
    }

}
