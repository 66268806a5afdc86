/*
 * Drives one list made of three consecutive sections: recharge packages (the base adapter's
 * items), then gift bundles, then payment methods. Positions are split by section size. With 3
 * packages, 2 bundles and 2 methods, positions 0–2 are packages, 3–4 are bundles and 5–6 are
 * methods. One index, mSelected, marks the chosen package or bundle across the first two sections;
 * the chosen payment method is held separately as an object. setSelected routes a tapped position
 * to one or the other, and the activity reads the choice back through getCurrCharBean,
 * getCurrPresneterBean and getSelectedPayType.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.mine.bean.ChargeMoneyBean;
import cn.ralvefen.cranemachine.mine.bean.PayBean;

import java.util.ArrayList;
import java.util.List;

public class ChargeMoneyAdapter extends BaseRecyclerAdapter<ChargeMoneyBean.DataBean.ChargeBean> {

    private static final int ITEM_VIEW_TYPE_GIVE_RECHARGE = 0;
    private static final int ITEM_VIEW_TYPE_GIVE_PRESENT = 1;
    private static final int ITEM_VIEW_TYPE_PAYTYPE = 2;

    private final MyCoinsActivity mContext;
    private List<PayBean.DataBean> mPayTypeBeans;
    private List<ChargeMoneyBean.DataBean.PresenterBean> mPresenterBeans;
    /**
     * Index into the combined package-and-bundle range; it starts at 0, the first row.
     */
    private int mSelected;
    /**
     * The chosen payment method, kept as the list object so that binding can match it by
     * reference.
     */
    private PayBean.DataBean mSelectedPayType;

    public ChargeMoneyAdapter(MyCoinsActivity myCoinsActivity) {
        this.mContext = myCoinsActivity;
        mSelected = 0;
        mPayTypeBeans = new ArrayList<>();
        mPresenterBeans = new ArrayList<>();
    }

    public PayBean.DataBean getSelectedPayType() {
        return mSelectedPayType;
    }

    public ChargeMoneyBean.DataBean.ChargeBean getCurrCharBean() {
        // Returns null when the selection lies in the bundle range.
        return mSelected < getRechargeSize() ? getItem(mSelected) : null;
    }

    public ChargeMoneyBean.DataBean.PresenterBean getCurrPresneterBean() {
        // Subtracts the package count to index the bundle list, e.g. mSelected 4 with 3 packages
        // gives bundle 1; returns null when a package is selected.
        return mSelected >= getRechargeSize() ? mPresenterBeans.get(mSelected - getRechargeSize()) : null;
    }

    public int getRechargeSize() {
        // The base adapter's count, which covers only the package section because getItemCount is
        // overridden below.
        return super.getItemCount();
    }

    public int getPresentCount() {
        return mPresenterBeans.size();
    }

    public void setPayTypeBeans(List<PayBean.DataBean> payTypeBeans) {
        this.mPayTypeBeans.clear();
        if (payTypeBeans != null) {
            this.mPayTypeBeans.addAll(payTypeBeans);
        }
        // A previous choice survives a refresh if the new list contains an equal entry; otherwise
        // the first method becomes selected. A null or empty list leaves the previous choice in
        // place.
        if (payTypeBeans != null && !payTypeBeans.isEmpty()
                && (mSelectedPayType == null || !payTypeBeans.contains(mSelectedPayType))) {
            mSelectedPayType = payTypeBeans.get(0);
        }
        notifyDataSetChanged();
    }

    public void setPresentBeans(List<ChargeMoneyBean.DataBean.PresenterBean> presentBeans) {
        this.mPresenterBeans.clear();
        if (presentBeans != null) {
            mPresenterBeans.addAll(presentBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The total spans all three sections, e.g. 3 + 2 + 2 gives 7 rows.
        return super.getItemCount() + mPayTypeBeans.size() + mPresenterBeans.size();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 0 maps to the package layout, type 1 to the bundle layout, and any other type to
        // the payment layout.
        return viewType == ITEM_VIEW_TYPE_GIVE_RECHARGE ? R.layout.item_recharge_coin : viewType == ITEM_VIEW_TYPE_GIVE_PRESENT ? R.layout.give_present_adapter : R.layout.pay_adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // The boundaries follow section order: a position below the package count is a package,
        // one below the package plus bundle count is a bundle, and anything after that is a
        // payment method.
        return position < super.getItemCount() ? ITEM_VIEW_TYPE_GIVE_RECHARGE : position < super.getItemCount() + mPresenterBeans.size() ? ITEM_VIEW_TYPE_GIVE_PRESENT : ITEM_VIEW_TYPE_PAYTYPE;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        if (getItemViewType(position) == ITEM_VIEW_TYPE_GIVE_RECHARGE) {//送币
            ChargeMoneyBean.DataBean.ChargeBean item = getItem(position);
            holder.setText(R.id.tv_item_recharge_title_coin, String.format("%s%s", mContext.getString(R.string.str_money_symbol), item.money));
            // The displayed coin total adds the base, bonus and first-purchase coins, e.g. 60 + 10
            // + 5 shows 75.
            int totalBi = item.bodycoin + item.give_coin + item.firstgive;
            holder.setText(R.id.tv_item_recharge_coin, String.format("%s%s", totalBi, mContext.getResources().getString(R.string.coins)));
            // Both branches show bonus plus first-purchase coins (15 in that example); INVISIBLE
            // in the last branch keeps the label's space in the layout.
            if (item.firstgive > 0) {
                //首充赠送
                holder.getView(R.id.tv_item_recharge_gift).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_item_recharge_gift, String.format("%s%s%s", mContext.getString(R.string.str_present), String.valueOf(item.give_coin + item.firstgive), mContext.getResources().getString(R.string.coins)));
            } else if (item.give_coin > 0) {
                holder.getView(R.id.tv_item_recharge_gift).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_item_recharge_gift, String.format("%s%s%s", mContext.getString(R.string.str_present), String.valueOf(item.give_coin + item.firstgive), mContext.getResources().getString(R.string.coins)));
            } else {
                holder.getView(R.id.tv_item_recharge_gift).setVisibility(View.INVISIBLE);
            }


            // The selected state is set both ways on every bind because rows are recycled.
            if (position == mSelected) {
                holder.getView(R.id.iv_item_recharge_selected).setVisibility(View.VISIBLE);
                holder.itemView.setSelected(true);
                holder.getView(R.id.tv_item_recharge_coin).setSelected(true);
            } else {
                holder.getView(R.id.iv_item_recharge_selected).setVisibility(View.INVISIBLE);
                holder.itemView.setSelected(false);
                holder.getView(R.id.tv_item_recharge_coin).setSelected(false);
            }
        } else if (getItemViewType(position) == ITEM_VIEW_TYPE_GIVE_PRESENT) {//送礼物
            // The bundle index is the position minus the package count.
            ChargeMoneyBean.DataBean.PresenterBean item = mPresenterBeans.get(position - super.getItemCount());
            // give_coin is a string here; "0" or an empty string shows only the base coins, and
            // anything else appends "+" and the bonus.
            if ("0".equals(item.give_coin) || "".equals(item.give_coin)) {
                holder.setText(R.id.coins, item.bodyCoin + mContext.getResources().getString(R.string.coins));
            } else {
                holder.setText(R.id.coins, item.bodyCoin + "+" + item.give_coin + mContext.getResources().getString(R.string.coins));
            }
            holder.setText(R.id.money, "¥" + item.money);
            holder.setText(R.id.name, item.name + item.number + mContext.getString(R.string.tv_my_gift_8));

            ImageView img = (ImageView) holder.getView(R.id.img);
            GlideUtil.loadImg(mContext, item.img, img);
            if (position == mSelected) {
                holder.getText(R.id.coins).setTextColor(mContext.getResources().getColor(R.color.white));
                holder.getText(R.id.money).setTextColor(mContext.getResources().getColor(R.color.white));
                holder.itemView.setBackgroundResource(R.drawable.shape_jianbian_30);
            } else {
                holder.getText(R.id.coins).setTextColor(mContext.getResources().getColor(R.color.color_333));
                holder.getText(R.id.money).setTextColor(mContext.getResources().getColor(R.color.color_999));
                holder.itemView.setBackgroundResource(R.drawable.shape_jianbian_frame_30);
            }
        } else {
            // Only the first payment row, at package count plus bundle count, shows the section
            // title.
            if (position == getRechargeSize() + getPresentCount()) {
                holder.getView(R.id.item_paytype_title).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.item_paytype_title).setVisibility(View.GONE);
            }
            // The payment index subtracts both earlier sections, e.g. position 6 with 3 packages
            // and 2 bundles is method 1.
            PayBean.DataBean item = mPayTypeBeans.get(position - super.getItemCount() - mPresenterBeans.size());
            TextView text = holder.getText(R.id.tv);
            ImageView img = holder.getImage(R.id.img);
            text.setText(item.paytype);
            // Ids "1" to "3" use bundled icons; any other id loads item.icon through Glide.
            switch (item.id) {
                case "1":
                    img.setImageResource(R.mipmap.ic_wechatpay);
                    break;
                case "2":
                    img.setImageResource(R.mipmap.ic_alipay);
                    break;
                case "3":
                    img.setImageResource(R.mipmap.ic_paypal);
                    break;
                default:
                    GlideUtil.loadImg(holder.getContext(), item.icon, img);
                    break;
            }
            ImageView checkbox = holder.getImage(R.id.checkbox);
            // Compares by reference with the stored object, so the radio is on only for that exact
            // instance.
            if (this.mSelectedPayType == item) {
                checkbox.setImageResource(R.mipmap.radio_pro);
            } else {
                checkbox.setImageResource(R.mipmap.radio_nor);
            }
        }
    }

    /**
     * Returns the combined package-and-bundle index, not a payment position.
     */
    public int getSelected() {
        return mSelected;
    }

    /**
     * Positions before the payment section move mSelected; later positions pick a method without
     * touching mSelected, so a package or bundle and a method stay chosen together. A position at
     * or beyond getItemCount makes the list lookup throw.
     */
    public void setSelected(int selected) {
        if (selected < getRechargeSize() + getPresentCount()) {
            mSelected = selected;
        } else {
            this.mSelectedPayType = this.mPayTypeBeans.get(selected - getRechargeSize() - getPresentCount());
        }
        notifyDataSetChanged();
    }
}
