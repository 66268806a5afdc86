/*
 * Binds recent-catch records, showing each one's avatar, name and how long ago the catch happened.
 * The share and play icons are shown only when the record has a video URL. A single Glide request
 * builder is configured in the constructor and reused for every bind. Click handling goes to one
 * listener for both icons. It is wired only if that listener is already set when
 * setChildViewListener runs for a holder, so setOnClickItemShareListener must come first.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.bean.intfc.RecentCatchItem;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RecentCatchAdapter<T extends RecentCatchItem> extends BaseRecyclerAdapter<T> {

    /**
     * Preconfigured with a placeholder, circle crop, no animation and full disk caching, so each
     * bind only supplies the URL and target.
     */
    private final DrawableRequestBuilder<String> mRequestBuilder;
    private OnClickItemShareListener<T> mOnClickItemShareListener;

    public RecentCatchAdapter(Fragment ui) {
        mRequestBuilder = GlideUtil.getRequestManager(ui)
                .fromString()
                .placeholder(R.drawable.default_avatar)
                .transform(new BitmapTransformation[]{new CircleTransform(ui.getActivity())})
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recent_catch_record;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        RecentCatchItem item = getItem(position);
        mRequestBuilder.load(item.getAvatar())
                .into(holder.getImage(R.id.iv_avatar));
        holder.setText(R.id.tv_name, item.getName());
        View ivShare = holder.getView(R.id.iv_share);
        View ivPlay = holder.getView(R.id.iv_play);
        // INVISIBLE keeps the icon's layout space, and the share icon mirrors the play icon's
        // visibility.
        ivPlay.setVisibility(TextUtils.isEmpty(item.getVideoUrl()) ? View.INVISIBLE : View.VISIBLE);
        ivShare.setVisibility(ivPlay.getVisibility());
        // Catch time is treated as epoch seconds, so the difference is in seconds.
        long diffTime = System.currentTimeMillis() / 1000 - item.getCatchTime();
        formatTime(holder, diffTime, false);
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        if (mOnClickItemShareListener != null) {
            View shareView = holder.getView(R.id.iv_share);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects inserts or removals made
                    // after binding.
                    int pos = holder.getAdapterPosition();
                    mOnClickItemShareListener.OnClickItemShare(getItem(pos), pos);
                }
            });
            View playView = holder.getView(R.id.iv_play);
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    mOnClickItemShareListener.onClickItemPlay(getItem(pos), pos);
                }
            });
        }
    }

    /**
     * Callbacks for the share and play icons, each given the item and its current adapter
     * position.
     */
    public interface OnClickItemShareListener<T> {
        void OnClickItemShare(T item, int position);

        void onClickItemPlay(T item, int position);
    }

    public void setOnClickItemShareListener(OnClickItemShareListener<T> onClickItemShareListener) {
        mOnClickItemShareListener = onClickItemShareListener;
    }

    /**
     * Picks the largest whole unit that is non-zero, truncating by integer division. For example,
     * 7,500 seconds gives minute 125, hour 2 and day 0, so the hour string is used with 2. The
     * only caller passes seconds, and a negative difference falls through to the seconds string.
     */
    private void formatTime(CommonHolder holder, long diff, boolean isMillisSecond) {
        int second = (int) (isMillisSecond ? diff / 1000 : diff);
        int minute = second / 60;
        int hour = minute / 60;
        int day = hour / 24;
        String timeText;

        Resources resources = holder.getResource();
        if (day > 0) {
            timeText = resources.getString(R.string.x_day_ago, day);
        }
        else if (hour > 0) {
            timeText = resources.getString(R.string.x_hour_ago, hour);
        }
        else if (minute > 0) {
            timeText = resources.getString(R.string.x_minute_ago, minute);
        } else {
            timeText = resources.getString(R.string.x_second_ago, second);
        }
        holder.setText(R.id.tv_time, timeText);
    }
}
