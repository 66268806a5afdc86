/*
 * Holds the detail of one won prize: its name, icon, count, creation time, status code, shipping
 * fields and the user it came from in source.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class MyChildDetailBean {

    /**
     * code : 0
     * msg :
     * data : {"remarks":"","nums":1,"ctime":"2017-10-02 12:45:08","status":"5","express":"",
     * "ex_num":"","gifticon":"",
     * "giftname":"篮球球","id":"2",
     * "old_id":"75826","msg":"快递:3+0天","is_receive":0,"source":{"uid":"61",
     * "user_nicename":"","avatar_thumb":""}}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * remarks :
         * nums : 1
         * ctime : 2017-10-02 12:45:08
         * status : 5
         * express :
         * ex_num :
         * gifticon :
         * giftname : 篮球球
         * id : 2
         * old_id : 75826
         * msg : 快递:3+0天
         * is_receive : 0
         * source : {"uid":"61","user_nicename":"","avatar_thumb":""}
         */

        public String old_id;
        public String msg;
        public String id;
        /**
         * A string code, such as 5 in the sample, so compare it with equals.
         */
        public String status;
        public String gifticon;
        public String ctime;
        public String remarks;
        public String express;
        public String ex_num;
        public String giftname;
        /**
         * A string here, while MyChildItemBean keeps is_receive as an int; the sample sends it as
         * the number 0.
         */
        public String is_receive;
        /**
         * The only int field in the data; the sample gives 1.
         */
        public int nums;

        /**
         * Nested sender details; a response without source leaves it null, so check before reading
         * uid or the name.
         */
        public SourceBean source;

        public static class SourceBean {
            /**
             * uid : 61
             * user_nicename :
             * avatar_thumb :
             */

            public String uid;
            public String user_nicename;
            public String avatar_thumb;
        }
    }
}
