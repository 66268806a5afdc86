/*
 * Binds each charge record into a row showing its time, amount, log message, result and payment
 * icon, and passes taps on a row to a ChargeRecordListener set through setListener.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.ChargeRecordActivity;
import cn.ralvefen.cranemachine.mine.bean.ChargeRecordBean;
import cn.ralvefen.cranemachine.mine.interfaces.ChargeRecordListener;

import java.text.SimpleDateFormat;

public class ChargeRecordAdapter extends BaseRecyclerAdapter<ChargeRecordBean.DataBean> {
    private ChargeRecordListener listener;
    private final ChargeRecordActivity mContext;
    private final SimpleDateFormat mFormat;


    public ChargeRecordAdapter(ChargeRecordActivity chargeRecordActivity) {
        this.mContext = chargeRecordActivity;
        // The embedded newline puts the date and the time on two lines of the time view.
        mFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.charge_record_item;
    }

    public void setListener(ChargeRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        final ChargeRecordBean.DataBean item = getItem(position);
        // ctime is in seconds and is multiplied by 1000 for the formatter; a null or non-numeric
        // value makes Long.parseLong throw.
        String time = mFormat.format(Long.parseLong(item.ctime) * 1000);
        holder.setText(R.id.time, time);
        holder.setText(R.id.money, item.money + "元");

        holder.setText(R.id.msg, item.log);

        TextView status = holder.getText(R.id.result);
        // Success ("1") shows the message and drops the amount to the bottom; failure ("0") hides
        // the message and centres the amount. Any other status leaves whatever a recycled row last
        // showed.
        switch (item.status) {
            case "1":
                status.setText(mContext.getResources().getString(R.string.charge_sucess));
                status.setTextColor(mContext.getResources().getColor(R.color.charge_success));
                holder.getText(R.id.money).setGravity(Gravity.BOTTOM);
                holder.getText(R.id.msg).setVisibility(View.VISIBLE);
                break;
            case "0":
                status.setText(R.string.charge_fail);
                status.setTextColor(mContext.getResources().getColor(R.color.charge_fail));
                holder.getText(R.id.money).setGravity(Gravity.CENTER);
                holder.getText(R.id.msg).setVisibility(View.GONE);
                break;
        }
        ImageView img = (ImageView) holder.getView(R.id.img);
        // Types "1" to "3" select bundled icons; any other type keeps the recycled row's previous
        // image.
        switch (item.type) {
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
                break;
        }

        // The listener must be set before a row is tapped, because it is called without a null
        // check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ChargeRecordItemClick(item);
            }
        });
    }
}
