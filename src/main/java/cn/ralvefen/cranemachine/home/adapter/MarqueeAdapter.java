/*
 * Feeds a horizontal notice strip with rows of a round avatar and a line of text. When notices are
 * appended one at a time, the list is kept from growing without bound.
 */
package cn.ralvefen.cranemachine.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.NewNotice;

/**
 * 首页跑马灯公告, 一条一个头像加一句话, 新公告追加在末尾
 */
public class MarqueeAdapter<T extends NewNotice> extends BaseRecyclerAdapter<T> {

    private static final int MAX_COUNT = 50;
    private final Activity mActivity;
    public MarqueeAdapter(Activity activity, RecyclerView recyclerView) {
        this.mActivity = activity;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_marquee;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        T notice = getItem(position);
        holder.setText(R.id.tv_marquee_content, notice.content);
        ImageView avatar = holder.getImage(R.id.iv_marquee_avatar);
        GlideUtil.loadCircleImg(mActivity, notice.avatar, avatar);
    }

    @Override
    public void addData(T data) {
        // A null notice is ignored, and the view is not notified.
        if (data == null) return;
        // 只保留最近的 MAX_COUNT 条
        if (mData.size() >= MAX_COUNT) {
            // With 50 or more entries the oldest one at index 0 is dropped before appending; for
            // example, appending to 50 items removes item 0 and inserts the new one at index 49.
            // The removal is notified first so the insert index matches the shortened list.
            mData.remove(0);
            notifyItemRemoved(0);
        }
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
    }
}
