/*
 * Builds, in code, a horizontal strip of up to three round audience avatars followed by a count
 * label. The data lives in an AudienceAdapter that keeps a back-reference to the layout it is
 * attached to, so replacing its data redraws the strip through refresh. Each refresh discards and
 * recreates every avatar view. Tapping an avatar reports its index in the adapter's list, and
 * tapping the count reports the whole layout, both through an optional listener.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间观众: 前几位观众的头像, 后面是总人数, 点头像看资料, 点人数看全部观众
 */
public class AudienceLayout extends LinearLayout {

    private static final int MAX_SHOW = 3;   // 最多显示的头像个数
    private static final int AVATAR_DP = 30;

    /**
     * Only one adapter is attached at a time; setAudienceAdapter keeps that adapter's
     * back-reference in step with this field.
     */
    private AudienceAdapter<?> mAdapter;
    private OnClickAudienceListener mOnClickAudienceListener;
    private final LinearLayout mAvatarContainer;
    private final TextView mTvCount;

    public AudienceLayout(Context context) {
        this(context, null);
    }

    public AudienceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mAvatarContainer = new LinearLayout(context);
        mAvatarContainer.setOrientation(HORIZONTAL);
        addView(mAvatarContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTvCount = new TextView(context);
        mTvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvCount.setTextColor(getResources().getColor(R.color.color_common_textwhite));
        mTvCount.setBackgroundResource(R.drawable.shape_audience_count_bg);
        // For example, 6 dp at density 2.0 becomes 12 px of horizontal padding.
        int pad = dp(6);
        mTvCount.setPadding(pad, dp(2), pad, dp(2));
        mTvCount.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(4);
        addView(mTvCount, lp);
        mTvCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickAudienceListener != null) {
                    mOnClickAudienceListener.onClickMoreAudience(AudienceLayout.this);
                }
            }
        });
        // Runs after both child views exist, so with no adapter yet the strip shows no avatars and
        // a count of zero.
        refresh();
    }

    public void setAudienceAdapter(AudienceAdapter<?> adapter) {
        // The old adapter loses its back-reference, so later data changes on it no longer redraw
        // this layout.
        if (mAdapter != null) {
            mAdapter.mAudienceLayout = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mAudienceLayout = this;
        }
        refresh();
    }

    public void setOnClickAudienceListener(OnClickAudienceListener listener) {
        mOnClickAudienceListener = listener;
    }

    /**
     * 按适配器里的数据重建头像
     */
    void refresh() {
        // Every avatar view and its click listener is rebuilt on each call; nothing is kept
        // between refreshes.
        mAvatarContainer.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        int total = mAdapter == null ? 0 : mAdapter.getTotal();
        // With no adapter, count is 0, so the loop never dereferences mAdapter.
        for (int i = 0; i < Math.min(count, MAX_SHOW); i++) {
            // Captured per view so each avatar reports its own index, which is also its index in
            // the adapter's list.
            final int position = i;
            AudienceListBean.DataBean item = mAdapter.getItem(i);
            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder shows until Glide replaces it, and stays when the item is null.
            avatar.setImageResource(R.drawable.default_avatar);
            LayoutParams lp = new LayoutParams(dp(AVATAR_DP), dp(AVATAR_DP));
            lp.leftMargin = dp(2);
            mAvatarContainer.addView(avatar, lp);
            if (item != null) {
                GlideUtil.loadImg(getContext(), item.avatar, avatar);
            }
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickAudienceListener != null) {
                        mOnClickAudienceListener.onClickAudience(AudienceLayout.this, position);
                    }
                }
            });
        }
        // The label shows the larger of the reported total and the list size: total 120 with 20
        // items shows 120, and total 0 with 2 items shows 2.
        mTvCount.setText(getContext().getString(R.string.audience_count_x, Math.max(total, count)));
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 30 dp at density
        // 2.75 gives 82.5 plus 0.5, which is 83.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 观众数据, total 可以比列表长
     */
    public static class AudienceAdapter<T extends AudienceListBean.DataBean> {
        /**
         * The adapter's own list, which setNewData copies into, so later changes to the caller's
         * list are not seen here.
         */
        private final List<T> mData = new ArrayList<>();
        private int mTotal;
        /**
         * Set and cleared only by AudienceLayout.setAudienceAdapter.
         */
        private AudienceLayout mAudienceLayout;

        public AudienceAdapter() {
        }

        /**
         * A null list clears the data. The total is stored as given, even when it is smaller than
         * the list.
         */
        public void setNewData(List<T> data, int total) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            mTotal = total;
            if (mAudienceLayout != null) {
                mAudienceLayout.refresh();
            }
        }

        public T getItem(int position) {
            // Returns null instead of throwing for any index outside the list.
            return position >= 0 && position < mData.size() ? mData.get(position) : null;
        }

        public int getCount() {
            return mData.size();
        }

        public int getTotal() {
            return mTotal;
        }
    }

    public interface OnClickAudienceListener {
        void onClickAudience(AudienceLayout audienceLayout, int position);

        void onClickMoreAudience(AudienceLayout audienceLayout);
    }
}
