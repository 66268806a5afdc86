package cn.ralvefen.cranemachine.mine.bean;

/**
 * One message of the message centre; asking for it marks it read.
 */
public class MessageCentreDetailsBean {

    /**
     * code : 0
     * msg :
     * data : {"id":"","title":"","content":"","ctime":"1514736000"}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String title;
        public String content;
        public String ctime;
    }
}
