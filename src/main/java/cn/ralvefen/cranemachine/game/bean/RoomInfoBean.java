/*
 * Describes the response for a room lookup: a code, a message, and a RoomInfo payload. RoomInfo
 * and its nested NowUser and NowGame are Serializable, so the whole room graph can be serialized.
 * Most count- and time-like fields are strings. Only needcoin, status, spendcoin, front_wait_num,
 * my_wait_rownum and NowGame.ctime are numeric.
 */
package cn.ralvefen.cranemachine.game.bean;

import java.io.Serializable;
import java.util.List;

public class RoomInfoBean {

    public int code;
    public String msg;
    public RoomInfo data;

    public static class RoomInfo implements Serializable {

        /**
         * Compared as an exact string against the ids in a status broadcast.
         */
        public String id;
        public String room_no;
        public String room_name;
        public int needcoin;
        /**
         * The list adapter also treats 4 as maintenance and sorts rooms with status 0 last.
         */
        public int status; // 0 - 空闲  1 - 投币中  2 - 维修  3 - 游戏中
        public String audio_push;
        public String audio_pull;
        public String type_id;
        public String count;
        public String wawa_num;
        public String user_id;
        public String bgmusic;
        public String is_show;
        public String fac_id;
        public String convert;
        public String max_user;
        public String gifticon;
        public String giftname;
        /**
         * The user on the machine now, and the game in progress.
         */
        public NowUser now_user;
        public NowGame now_game;
        public int spendcoin;
        public String device_id;
        public String zhuazhong_count;
        public String claw_count;
        public String all_wait_num;
        public int front_wait_num;
        public int my_wait_rownum;
        /**
         * A list of image strings.
         */
        public List<String> img;
        public String video1_pull;
        public String video2_pull;
        public String ctime;
        public String proba_model;
        public String game_config_id;

        public static class NowUser implements Serializable{

            public String avatar_thumb;
            public String id;
            public String avatar;
            public String user_nicename;
        }

        public static class NowGame implements Serializable{

            public String id;
            public String user_id;
            public String room_id;
            public String status;
            public String coin;
            public String totals;
            public String success;
            public long ctime;
            public String gametime;
            public String usetime;
            public String coin_sys_give;
            public String video;
            public String img;
            public String name;
        }
    }


}
