package cn.ralvefen.cranemachine.mine.bean;

/**
 * Summary header. All counts in data are Strings.
 */
public class MyChildTopBean {

    /**
     * code : 200
     * msg :
     * data : {"ztotal":"10","user_nicename":"",
     * "avatar":"","sex":"1",
     * "gtotal":"6","user_id":"61","total":"24"}
     * mail_notice : 奋斗的小青年
     */

    public int code;
    public String msg;
    public DataBean data;
    /**
     * mail_notice sits at the top level beside data, not inside it.
     */
    public String mail_notice;

    public static class DataBean {
        /**
         * ztotal : 10
         * user_nicename :
         * avatar :
         * sex : 1
         * gtotal : 6
         * user_id : 61
         * total : 24
         */

        public String ztotal;
        public String user_nicename;
        public String avatar;
        public String sex;
        public String gtotal;
        public String user_id;
        public String total;
    }
}
