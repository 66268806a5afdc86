package cn.ralvefen.cranemachine.mine.adapter;

import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.bean.PayBean;

/**
 * A plain list of pay types (icon and name) in the pay_adapter row. The coin screen now shows its
 * pay types inside ChargeMoneyAdapter.
 */
public class PayAdapter extends BaseRecyclerAdapter<PayBean.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.pay_adapter;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        PayBean.DataBean item = getItem(position);
        holder.setText(R.id.tv, item.paytype);
        ImageView img = holder.getImage(R.id.img);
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
    }
}
