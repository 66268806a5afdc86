package cn.ralvefen.cranemachine.mine.bean;

/**
 * One game (game_detail): what the appeal screen shows.
 */
public class GameRecordDetailBean {

    /**
     * code : 0
     * msg :
     * data : {"hid":"88","name":"小熊","ctime":"1514736000","success":"0","img":"http://…",
     * "video":"http://…/88.mp4"}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String hid;
        public String name;
        public String ctime;
        public String success;
        public String img;
        /**
         * Recording of the game; empty when there is none.
         */
        public String video;
    }
}
