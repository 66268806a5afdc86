package cn.ralvefen.cranemachine.mine.bean;

/**
 * Detail of one recharge order.
 */
public class ChargeDetailsBean {

    /**
     * code : 0
     * msg :
     * data : {"o_id":"","money":"6","coin":"60","paytype":"微信支付","status":"0","ctime":"1514736000","log":""}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String o_id;
        public String money;
        public String coin;
        public String paytype;
        /**
         * "1" paid, "0" not paid.
         */
        public String status;
        /**
         * Seconds since the epoch, as a string.
         */
        public String ctime;
        public String log;
    }
}
