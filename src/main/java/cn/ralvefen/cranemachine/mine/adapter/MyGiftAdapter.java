/*
 * Binds two-column gift cells showing image, name, and a status of waiting to be mailed or mailed.
 * Only gifts whose status is "0" show a check mark and respond to taps. A tap flips the item's
 * isCheck, redraws that cell and notifies the listener, which reads the choice back from the data.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.bean.ConvertListBean;

/**
 * Two-column cells of my gifts. A gift still waiting to be mailed (status "0") is chosen or
 * un-chosen by a tap; each change is reported through SelectedListener.
 */
public class MyGiftAdapter extends BaseRecyclerAdapter<ConvertListBean.DataBean> {

    /**
     * mActivity is used only to load images and mContext only for strings.
     */
    private final FragmentActivity mActivity;
    private final Context mContext;
    private SelectedListener mSelectedListener;

    /**
     * The callback carries no data; the listener finds the chosen gifts through each item's
     * isCheck.
     */
    public interface SelectedListener {
        void selected();
    }

    public MyGiftAdapter(FragmentActivity activity, Context context) {
        mActivity = activity;
        mContext = context;
    }

    public void setSelectedListener(SelectedListener listener) {
        mSelectedListener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_gift;
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
        final ConvertListBean.DataBean data = getItem(position);
        GlideUtil.loadImg(mActivity, data.img, holder.getImage(R.id.img));
        holder.setText(R.id.name, data.name);
        // Only the exact string "0" counts as waiting; null and any other status are shown as
        // mailed.
        final boolean canMail = "0".equals(data.status);
        holder.setText(R.id.status, mContext.getString(canMail ? R.string.mine2_gift_wait_mail : R.string.mine2_gift_mailed));
        // Mailed gifts hide the check mark entirely, with GONE.
        holder.getImage(R.id.check).setVisibility(canMail ? View.VISIBLE : View.GONE);
        holder.getImage(R.id.check).setImageResource(data.isCheck ? R.drawable.mine2_check_on : R.drawable.mine2_check_off);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on mailed gifts change nothing and do not notify the listener.
                if (!canMail) {
                    return;
                }
                data.isCheck = !data.isCheck;
                // The adapter's current position is used because it may differ from the position
                // this cell was bound at; the cell is then rebound and shows the new mark.
                notifyItemChanged(holder.getAdapterPosition());
                if (mSelectedListener != null) {
                    mSelectedListener.selected();
                }
            }
        });
    }
}
