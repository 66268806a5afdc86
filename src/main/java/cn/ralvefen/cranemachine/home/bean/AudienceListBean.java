/*
 * Response envelope for a room's audience: code, message, a total count and a list of users, each
 * with id, nickname and avatar.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

/**
 * 房间观众 (game_audience); total 可以大于 data 的条数
 */
public class AudienceListBean {

    public int code;
    public String msg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        public String user_id;
        public String user_nicename;
        public String avatar;
    }
}
