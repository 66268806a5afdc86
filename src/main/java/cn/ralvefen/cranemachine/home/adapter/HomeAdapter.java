/*
 * Feeds a home screen list built from one header row, an optional category tab row and then one
 * cell per item entity. Position arithmetic in getItemViewType, getItemCount and getItem keeps
 * data indexes offset past those extra rows. Cells show cover, badge, name, price and a room
 * status chosen from the item's room list. updateRoomStatus rewrites statuses in place from a
 * pushed message and redraws. setHeader must be called before the header row is created, and
 * setTabList turns the tab row on.
 */
package cn.ralvefen.cranemachine.home.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.home.bean.NewHomeItemEntity;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Arrays;
import java.util.List;

public class HomeAdapter<T extends NewHomeItemEntity.WawaItemEntity> extends BaseRecyclerAdapter<T> {


    /**
     * Row 0 is always TYPE_HEADER, row 1 is TYPE_TAB only once a tab list is set, and all
     * remaining rows are TYPE_ITEM.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_TAB = 2;

    private final DrawableRequestBuilder<String> mRequestBuilder;
    /**
     * View wrapped as-is for the header row, so it must be set before that row's holder is
     * created.
     */
    private View mHeader;
    private List<NewHomeItemEntity.RoomTypeListEntity> mCategoryTypeBeans;
    private HomeTabHolder.HomeTabInterface mCwdTabInterface;

    public HomeAdapter(Object ui, HomeTabHolder.HomeTabInterface cwdTabInterface) {
        mRequestBuilder = GlideUtil.getRequestManager(ui)
                .fromString()
                .placeholder(R.drawable.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        this.mCwdTabInterface = cwdTabInterface;
    }

    public int getTabItemCount() {
        // Any non-null list, even an empty one, adds one tab row.
        return mCategoryTypeBeans == null ? 0 : 1;
    }

    public void setTabList(List<NewHomeItemEntity.RoomTypeListEntity> categoryTypeBeans) {
        mCategoryTypeBeans = categoryTypeBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_HEADER;
            // With no tab list, case 1 falls through to default and row 1 becomes an item.
            case 1:
                if (getTabItemCount() > 0) {
                    return TYPE_TAB;
                }
            default:
                return TYPE_ITEM;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == TYPE_TAB ? R.layout.item_home_tab : R.layout.item_home_room;
    }

    @Override
    public int getItemCount() {
        // Data size plus the header plus the tab row if present; for example, 5 items with tabs
        // gives 7 rows.
        return super.getItemCount() + 1 + getTabItemCount();
    }

    @Override
    public T getItem(int position) {
        // Shifts past the header and the tab row. With tabs, position 2 maps to data index 0;
        // without them, position 1 does.
        return position > 0 ? super.getItem(position - 1 - getTabItemCount()) : null;
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Tab rows get a HomeTabHolder tied to the tab callback; every other type goes to the base
        // adapter.
        return viewType == TYPE_TAB ? HomeTabHolder.newInstance(parent, mCwdTabInterface) : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            T data = getItem(position);
            if (data != null) {
                int status = 2;// 默认是维护状态

                mRequestBuilder
                        .load(data.gifticon)
                        .into(holder.getImage(R.id.iv_cover));

                // The badge image uses plain Glide, without the shared placeholder or disk cache
                // settings.
                Glide.with(holder.getContext())
                        .load(data.hotImg)
                        .into(holder.getImage(R.id.iv_item_home_badgeimg));

                // The first room whose status is 0, 3 or 1 decides the cell, and rooms with any
                // other status are skipped. For example, statuses [2, 3, 0] give 3. With no such
                // room, or no room list, status stays 2.
                if (data.room_list != null) {// 可能没有房间id,默认使用维护状态
                    for (int i = 0; i < data.room_list.size(); i++) {
                        RoomInfoBean.RoomInfo roomInfo = data.room_list.get(i);

                        if (roomInfo.status == 0) {
                            status = roomInfo.status;
                            break;
                        } else if (roomInfo.status == 3) {
                            status = roomInfo.status;
                            break;
                        } else if (roomInfo.status == 1) {
                            status = roomInfo.status;
                            break;
                        }
                    }
                }

                setStatus(status, holder);

                holder
                        .setText(R.id.tv_name, data.giftname);
                Resources resources = holder.itemView.getResources();
                TextView textView = holder.getText(R.id.tv_price);
                // The coin count is turned into a string and formatted into the per-play price
                // text.
                String price = resources.getString(R.string.x_coin_per, "" + data.spendcoin);
                textView.setText(price);
            }
        } else if (getItemViewType(position) == TYPE_TAB) {
            ((HomeTabHolder) holder).bindData(mCategoryTypeBeans);
        }
    }

    /**
     * Maps 0 to idle (green), 1 to the "add" label (gray), 2 and 4 to maintenance (gray) and 3 to
     * gaming (red). Any other value leaves the recycled view's previous text and background.
     */
    private void setStatus(int status, CommonHolder holder) {
        TextView statusTv = (TextView) holder.getView(R.id.tv_status);
        switch (status) {
            case 0:
                statusTv.setBackgroundResource(R.drawable.shape_home_statusbg_green);
                statusTv.setText(R.string.status_idle);
                break;
            case 1:
                statusTv.setBackgroundResource(R.drawable.shape_home_statusbg_gray);
                statusTv.setText(R.string.status_add);
                break;
            case 2:
            case 4:
                statusTv.setBackgroundResource(R.drawable.shape_home_statusbg_gray);
                statusTv.setText(R.string.status_maintenance);
                break;
            case 3:
                statusTv.setBackgroundResource(R.drawable.shape_home_statusbg_red);
                statusTv.setText(R.string.status_gaming);
                break;
        }
    }

    @Override
    public BaseRecyclerAdapter.CommonHolder createCommonHolder(final ViewGroup parent, int viewType) {
        BaseRecyclerAdapter.CommonHolder commonHolder;
        switch (viewType) {
            case TYPE_HEADER:
                // The header holder reuses the single mHeader view instead of inflating a layout.
                commonHolder = new BaseRecyclerAdapter.CommonHolder(mHeader);
                break;
            default:
                commonHolder = super.createCommonHolder(parent, viewType);
                break;
        }
        return commonHolder;
    }

    public void setHeader(View header) {
        mHeader = header;
    }

    /**
     * Applies one status to every room whose id appears in the comma-separated id list. Both are
     * parsed inside the try, so when newStatus is set, ids is set too. A null id string or an
     * unparsable status leaves newStatus at -1 and changes nothing.
     */
    public void updateRoomStatus(TextMsg msg) {
        List<String> ids = null;
        int newStatus = -1;
        try {
            String[] split = msg.room_ids.split(",");
            ids = Arrays.asList(split);
            newStatus = Integer.parseInt(msg.status);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (newStatus != -1) {
            boolean hasChanged = false;
            for (T t : mData) {
                if (t.room_list != null) {
                    for (RoomInfoBean.RoomInfo roomInfo : t.room_list) {
                        // Ids are compared as strings, so the message must carry the ids in the
                        // same form as the room entities.
                        if (ids.contains(roomInfo.id)) {
                            roomInfo.status = newStatus;
                            hasChanged = true;
                        }
                    }
                }
            }
            // The whole list is redrawn only when at least one room matched.
            if (hasChanged) {
                notifyDataSetChanged();
            }
        }
    }
}
