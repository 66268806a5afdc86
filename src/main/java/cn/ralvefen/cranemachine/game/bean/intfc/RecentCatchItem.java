/*
 * Read-only view of one recent-catch row; RoomHistoryBean.DataBean implements it.
 */
package cn.ralvefen.cranemachine.game.bean.intfc;

/**
 * 最近抓中记录的一行
 */
public interface RecentCatchItem {

    String getAvatar();

    String getName();

    String getVideoUrl();

    /**
     * 抓中时间，秒
     */
    long getCatchTime();
}
