/*
 * Lists another user's caught dolls as rows of cover image, name and formatted catch time, each
 * with a play button. Clicks on the button are reported by adapter position to a listener set from
 * outside. The click handler is attached in setChildViewListener and looks up the position only
 * when clicked, while each bind updates the content and the button's visibility.
 */
package cn.ralvefen.cranemachine.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.StringUtils;
import cn.ralvefen.cranemachine.home.bean.AudienceWawaBean;

/**
 * 其他用户抓中的娃娃, 有录像的显示播放按钮
 */
public class UserInformationAdapter extends BaseRecyclerAdapter<AudienceWawaBean.DataBean> {

    private final Activity mActivity;
    private OnClickChildButtonListener mOnClickChildButtonListener;

    public UserInformationAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setOnClickChildButtonListener(OnClickChildButtonListener listener) {
        this.mOnClickChildButtonListener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_user_information;
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        holder.getView(R.id.btn_user_wawa_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because a recycled holder may now show another row. It is
                // negative when the holder has no current position, and such clicks are dropped,
                // as are clicks made before a listener is set.
                int pos = holder.getAdapterPosition();
                if (mOnClickChildButtonListener != null && pos >= 0) {
                    mOnClickChildButtonListener.onClickPlay(pos);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        AudienceWawaBean.DataBean item = getItem(position);
        ImageView cover = holder.getImage(R.id.iv_user_wawa_cover);
        GlideUtil.loadImg(mActivity, item.gifticon, cover);
        holder.setText(R.id.tv_user_wawa_name, item.giftname);
        holder.setText(R.id.tv_user_wawa_time, StringUtils.formatSeconds(item.ctime, "yyyy-MM-dd HH:mm:ss"));
        // Set on every bind in both directions because holders are reused: an empty or null video
        // hides the button, and any other value shows it.
        holder.getView(R.id.btn_user_wawa_play).setVisibility(TextUtils.isEmpty(item.video) ? View.GONE : View.VISIBLE);
    }

    public interface OnClickChildButtonListener {
        void onClickPlay(int position);
    }
}
