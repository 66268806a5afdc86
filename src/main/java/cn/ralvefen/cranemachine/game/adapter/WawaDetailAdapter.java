/*
 * Lists image URLs, one per row, and loads each into the row's image view through Glide, with
 * requests tied to the given fragment.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.support.v4.app.Fragment;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 娃娃详情图集，一行一张图
 */
public class WawaDetailAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Tying the request manager to the fragment lets Glide pause and clear loads along with that
     * fragment's lifecycle.
     */
    private final Fragment mFragment;

    public WawaDetailAdapter(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_wawa_detail;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        // DiskCacheStrategy.ALL keeps both the downloaded original and the resized result on disk,
        // so rebinding a row after scrolling back reads from disk.
        GlideUtil.getRequestManager(mFragment)
                .load(getItem(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.getImage(R.id.iv_wawa_img));
    }
}
