package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * One page of the user's games (game_history), newest first.
 */
public class GameRecordListBean {

    /**
     * code : 0
     * msg :
     * data : [{"hid":"88","name":"小熊","ctime":"1514736000","success":"0","img":"http://…"}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Game id, sent as hid for the detail and the appeal.
         */
        public String hid;
        /**
         * Name of the room's prize.
         */
        public String name;
        /**
         * Seconds since the epoch, as a string.
         */
        public String ctime;
        /**
         * "0" not caught, "1" caught.
         */
        public String success;
        public String img;
    }
}
