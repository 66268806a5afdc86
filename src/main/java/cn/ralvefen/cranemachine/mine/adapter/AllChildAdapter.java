/*
 * Binds each item of a user's list into a my_child_item row. The status code picks a coloured
 * status label and decides whether the coin text is struck through. The row also shows the gift
 * image and name, a received badge, a play button when the item has a video, the creation time and
 * an optional expiry text. The hosting activity supplies resources and starts the video player. A
 * MyChildListener set through setListener receives taps on the image.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.bean.MyChildItemBean;
import cn.ralvefen.cranemachine.mine.interfaces.MyChildListener;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import java.text.SimpleDateFormat;

public class AllChildAdapter extends BaseRecyclerAdapter<MyChildItemBean.DataBean> {

    private final FragmentActivity mContext;
    /**
     * Created once and reused to format the creation time of every bound row.
     */
    private final SimpleDateFormat mFormat;
    /**
     * Paint flags of the coin text as first seen, later written back for status "0" so that a
     * recycled row that had strike-through loses it; zero means not yet captured, so a view whose
     * flags really are zero is read again on each bind.
     */
    private int mOriginalFlag = 0;
    /**
     * Receives image taps; it must be set before any image is tapped, because the click handler
     * calls it without a null check.
     */
    private MyChildListener listener;

    public AllChildAdapter(FragmentActivity activity) {
        mContext = activity;
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public void setListener(MyChildListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.my_child_item;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(CommonHolder holder, final int position) {
        final MyChildItemBean.DataBean data = getItem(position);
        TextView status = (TextView) holder.getView(R.id.status);
        TextView exchangeCoin = (TextView) holder.getView(R.id.exchange_coin);
        // The capture happens on the first bind, before any branch below has replaced the flags,
        // so the saved value is the layout's own.
        if (mOriginalFlag == 0) {
            mOriginalFlag = exchangeCoin.getPaintFlags();
        }

        // Each known status code sets a background colour and a label; "1", "2", "3" and "5" also
        // strike through the coin amount. Any other code leaves the recycled view's previous
        // colour, text and flags as they were.
        switch (data.status) {
            case "0":
                status.setBackgroundColor(mContext.getResources().getColor(R.color.btn_pink_blue));
                exchangeCoin.getPaint().setFlags(mOriginalFlag);
                //抗锯齿
                exchangeCoin.getPaint().setAntiAlias(true);
                status.setText(mContext.getResources().getString(R.string.tv_my_gift_3));
                break;
            case "1":
                status.setBackgroundColor(mContext.getResources().getColor(R.color.start_pink));
                // setFlags replaces the whole flag set with strike-through alone, which also
                // clears anti-aliasing, so anti-aliasing is switched back on right after.
                exchangeCoin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //抗锯齿
                exchangeCoin.getPaint().setAntiAlias(true);
                status.setText(mContext.getResources().getString(R.string.tv_my_gift_4));
                break;
            case "2":
                status.setBackgroundColor(mContext.getResources().getColor(R.color.start_pink));
                exchangeCoin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //抗锯齿
                exchangeCoin.getPaint().setAntiAlias(true);
                status.setText(mContext.getResources().getString(R.string.tv_my_gift_5));
                break;
            case "3":
                status.setBackgroundColor(mContext.getResources().getColor(R.color.finish_give_2));
                exchangeCoin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //抗锯齿
                exchangeCoin.getPaint().setAntiAlias(true);
                status.setText(mContext.getResources().getString(R.string.text14));
                break;
            case "5":
                status.setBackgroundColor(mContext.getResources().getColor(R.color.finish_give_2));
                exchangeCoin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //抗锯齿
                exchangeCoin.getPaint().setAntiAlias(true);
                status.setText(mContext.getResources().getString(R.string.yishouhuo));
                break;
            default:
                break;

        }
        ImageView img = (ImageView) holder.getView(R.id.img);
        GlideUtil.loadImg(mContext, data.gifticon, img);

        ImageView isgive = (ImageView) holder.getView(R.id.is_give);
        // An is_receive of 0 hides the badge; any other value shows it.
        if (data.is_receive == 0) {
            isgive.setVisibility(View.GONE);
        } else {
            isgive.setVisibility(View.VISIBLE);
        }
        //视频
        if (!TextUtils.isEmpty(data.video)) {
            holder.getImage(R.id.play).setVisibility(View.VISIBLE);
        } else {
            holder.getImage(R.id.play).setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden; it opens the player with this
        // row's video URL, held in the final local.
        holder.getImage(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(PlayVodActivity.newIntent(mContext, data.video));
            }
        });
        // ctime holds seconds and is scaled to milliseconds for the formatter, e.g. "1500000000"
        // becomes 1500000000000; a null or non-numeric value makes Long.parseLong throw and aborts
        // the bind.
        String time = mFormat.format(Long.parseLong(data.ctime) * 1000);

        holder.setText(R.id.time, time);
        // The price text is filled only when the item has an image URL; otherwise the view is made
        // invisible.
        if (data.gifticon != null) {
            holder.setText(R.id.exchange_coin, mContext.getString(R.string.text19) + data.needcoin);
        } else {
            holder.getView(R.id.exchange_coin).setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.name, data.giftname);
        holder.getImage(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item together with its position as it was at bind time.
                listener.MyChildItemClick(data, position);
            }
        });
        holder.getView(R.id.exchange_coin).setVisibility(View.GONE);
        // 失效剩余时间
        if (!TextUtils.isEmpty(data.del_time_str)) {
            holder.getText(R.id.expire_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.expire_time, data.del_time_str);
        } else {
            holder.getText(R.id.expire_time).setVisibility(View.GONE);
        }

    }
}
