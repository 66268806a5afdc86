/*
 * Binds each game record into a row with its name, formatted time, a catch success or failure
 * label, and a cover image. One Glide request builder is configured in the constructor and reused
 * for every row's image load.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.GameRecordActivity;
import cn.ralvefen.cranemachine.mine.bean.GameRecordListBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Objects;

public class GameRecordAdapter extends BaseRecyclerAdapter<GameRecordListBean.DataBean> {
    private final GameRecordActivity mContext;
    private final SimpleDateFormat mFormat;
    private DrawableRequestBuilder<String> mRequestBuilder;

    public GameRecordAdapter(GameRecordActivity gameRecordActivity) {
        this.mContext = gameRecordActivity;
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Built once: it shows a placeholder cover while loading, skips the fade animation, and
        // uses DiskCacheStrategy.ALL to cache both the source and the resized image.
        mRequestBuilder = GlideUtil.getRequestManager(mContext)
                .fromString()
                .placeholder(R.drawable.default_cover)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.game_record_item;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        GameRecordListBean.DataBean data = getItem(position);
        holder.setText(R.id.name, data.name);
        // ctime holds seconds and is scaled to milliseconds; a null or non-numeric value makes
        // Long.parseLong throw.
        String time = mFormat.format(Long.parseLong(data.ctime) * 1000);
        holder.setText(R.id.time, time);
        TextView status = holder.getText(R.id.take_type);
        // Objects.equals tolerates a null success; only the exact string "0" counts as a failed
        // catch, and anything else, including null, shows success.
        if (Objects.equals(data.success, "0")) {
            holder.setText(R.id.take_type, mContext.getString(R.string.catch_fail));
            status.setTextColor(ResUtil.getResources().getColor(R.color.start_pink));
        } else {
            holder.setText(R.id.take_type, mContext.getString(R.string.catch_success));
            status.setTextColor(ResUtil.getResources().getColor(R.color.charge_success));
        }
        ImageView img = (ImageView) holder.getView(R.id.img);
        mRequestBuilder.load(data.img).into(img);

    }
}
