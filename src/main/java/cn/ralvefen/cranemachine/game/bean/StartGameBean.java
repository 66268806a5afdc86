/*
 * Describes the response for starting a game: a code, a message, and a DataBean payload.
 */
package cn.ralvefen.cranemachine.game.bean;

public class StartGameBean {

    public int code;
    public DataBean data;
    public String msg;

    /**
     * Every field is a string, so callers must parse time and count values themselves.
     */
    public static class DataBean {

        public String video;
        public String img;
        public String mactype;
        public String move_time;
        public String id;
        public String gametime;
        public String room_id;
        public String fac_id;
        public String user_id;
        public String top_time;
        public String success;
        public String ctime;
        public String name;
        public String usetime;
    }
}
