/*
 * Drives a RecyclerView of crane-machine rooms. Position 0 is a summary row with idle and total
 * counts, and every later position is one room. setRoomInfoList installs a room list, and
 * updateRoomStatus applies status broadcasts to it. Both sort the list so rooms with status 0 go
 * last, recount, and refresh. Every room row shows the shared gift icon from the entity and a
 * status badge.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.RoundAngleImageView;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.home.bean.NewHomeItemEntity;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;

import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameMachineListAdapter extends BaseRecyclerAdapter<RoomInfoBean.RoomInfo> {


    /**
     * This is the entity's own room_list reference, so the sorting and status writes below change
     * the caller's list in place. It is null when no entity or list was given.
     */
    private List<RoomInfoBean.RoomInfo> mRoomInfoList;
    private static final int ITEM_VIEW_TYPE_FIRST = 0;
    private static final int ITEM_VIEW_TYPE_MACHINE = 1;
    /**
     * Both counts are recomputed after every sort and are read only by the summary row.
     */
    private int mIdleMachineCount = 0;
    private int mTotalMachineCount = 0;
    /**
     * Kept so each room row can load its gifticon.
     */
    private NewHomeItemEntity.WawaItemEntity mWawaItemEntity;

    public void setRoomInfoList(NewHomeItemEntity.WawaItemEntity wawaItemEntity) {
        mWawaItemEntity = wawaItemEntity;
        mRoomInfoList = wawaItemEntity == null ? null : wawaItemEntity.room_list;
        // Counts are reset before the null check, so a null entity shows zeros.
        mIdleMachineCount = 0;
        mTotalMachineCount = 0;
        if (mRoomInfoList != null) {
            Collections.sort(mRoomInfoList, new Comparator<RoomInfoBean.RoomInfo>() {
                @Override
                public int compare(RoomInfoBean.RoomInfo o1, RoomInfoBean.RoomInfo o2) {
                    // A room with status 0 compares as greater, so it sorts behind every non-zero
                    // room. Ties return 0, and Collections.sort is stable, so equal groups keep
                    // their order; for example, statuses [0,3,0,1] become [3,1,0,0].
                    if (o1.status == 0 && o2.status != 0) {
                        return 1;
                    } else if (o1.status != 0 && o2.status == 0) {
                        return -1;
                    }
                    return 0;
                }
            });
            // For [3,1,0,0], total is 4 and idle is 2.
            mTotalMachineCount = mRoomInfoList.size();
            for (RoomInfoBean.RoomInfo roomInfo : mRoomInfoList) {
                if (roomInfo.status == 0) {
                    mIdleMachineCount++;
                }
            }
        }
        // This is also called for a null list, so the view falls back to the summary row alone.
        notifyDataSetChanged();
    }

    /**
     * 更新机器状态
     */
    public void updateRoomStatus(TextMsg textMsg) {
        List<String> roomids = null;
        int newStatus = -1;
        // 获取群发的room_id
        try {
            // room_ids is a comma-separated list of ids, and status is a decimal string applied to
            // every listed room.
            String[] roomStrings = textMsg.room_ids.split(",");
            roomids = Arrays.asList(roomStrings);
            newStatus = Integer.parseInt(textMsg.status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newStatus == -1 || mRoomInfoList == null) {
            return;
        }
        boolean needUpdate = false;
        // 遍历当前机器状态, 对应的id机器, 更新其状态
        for (RoomInfoBean.RoomInfo roomInfo : mRoomInfoList) {
            // Ids match by exact string equality with no trimming, so "5, 6" matches room "5" but
            // not room "6".
            if (roomids.contains(roomInfo.id)) {
                roomInfo.status = newStatus;
                needUpdate = true;
            }
        }
        // 重新排序, 然后更新UI
        if (needUpdate) {
            Collections.sort(mRoomInfoList, new Comparator<RoomInfoBean.RoomInfo>() {
                @Override
                public int compare(RoomInfoBean.RoomInfo o1, RoomInfoBean.RoomInfo o2) {
                    if (o1.status == 0 && o2.status != 0) {
                        return 1;
                    } else if (o1.status != 0 && o2.status == 0) {
                        return -1;
                    }
                    return 0;
                }
            });
            mTotalMachineCount = mRoomInfoList.size();
            mIdleMachineCount = 0;
            for (RoomInfoBean.RoomInfo roomInfo : mRoomInfoList) {
                if (roomInfo.status == 0) {
                    mIdleMachineCount++;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the summary row; every other position is a room.
        return position == 0 ? ITEM_VIEW_TYPE_FIRST : ITEM_VIEW_TYPE_MACHINE;
    }

    @Override
    public int getItemCount() {
        // The extra item is the summary row, so an absent list still yields 1.
        return mRoomInfoList == null ? 1 : mRoomInfoList.size() + 1;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == ITEM_VIEW_TYPE_FIRST ? R.layout.item_game_machinelist_first : R.layout.item_game_machinelist_machine;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        // 第一项只有总数和空闲个数
        if (position == 0) {
            holder.setText(R.id.tv_item_game_machinelist_idlecount, "" + mIdleMachineCount);
            holder.setText(R.id.tv_item_game_machinelist_totalcount, "" + mTotalMachineCount);
        } else {
            // 展示其他的信息
            RoundAngleImageView rivImg = (RoundAngleImageView) holder.getView(R.id.iv_item_game_machinelist_img);
            // Subtract one to skip the summary row.
            RoomInfoBean.RoomInfo roomInfo = mRoomInfoList.get(position - 1);
            if (mWawaItemEntity != null) {
                Glide.with(holder.getContext())
                        .load(mWawaItemEntity.gifticon)
                        .into(rivImg);
            }
            TextView tvStatus = (TextView) holder.getView(R.id.tv_item_game_machinelist_status);
            // Codes 2 and 4 share the maintenance badge.
            switch (roomInfo.status) {
                case 0:
                    tvStatus.setBackgroundResource(R.drawable.shape_home_statusbg_green);
                    tvStatus.setText(R.string.status_idle);
                    break;
                case 1:
                    tvStatus.setBackgroundResource(R.drawable.shape_home_statusbg_gray);
                    tvStatus.setText(R.string.status_add);
                    break;
                case 2:
                case 4:
                    tvStatus.setBackgroundResource(R.drawable.shape_home_statusbg_gray);
                    tvStatus.setText(R.string.status_maintenance);
                    break;
                case 3:
                    tvStatus.setBackgroundResource(R.drawable.shape_home_statusbg_red);
                    tvStatus.setText(R.string.status_gaming);
                    break;
            }
        }
    }
}
