/*
 * Describes the response for a room's recent catches. code and msg give the result, and each data
 * entry exposes its avatar, nickname, video and catch time through RecentCatchItem.
 */
package cn.ralvefen.cranemachine.game.bean;

import cn.ralvefen.cranemachine.game.bean.intfc.RecentCatchItem;

import java.util.List;

/**
 * 房间最近抓中记录
 */
public class RoomHistoryBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    /**
     * id and user_id are kept from the response but are not exposed through the interface.
     */
    public static class DataBean implements RecentCatchItem {
        public String id;
        public String user_id;
        public String user_nicename;
        public String avatar;
        public String video;
        // 抓中时间，秒
        public long ctime;

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public String getName() {
            return user_nicename;
        }

        @Override
        public String getVideoUrl() {
            return video;
        }

        @Override
        public long getCatchTime() {
            return ctime;
        }
    }
}
