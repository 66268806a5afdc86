package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * One page of the message centre, newest first.
 */
public class MessageCenterBean {

    /**
     * code : 0
     * msg :
     * data : [{"id":"","title":"","content":"","ctime":"1514736000","isread":"0"}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String title;
        public String content;
        /**
         * Seconds since the epoch, as a string.
         */
        public String ctime;
        /**
         * "1" read, "0" unread.
         */
        public String isread;
    }
}
