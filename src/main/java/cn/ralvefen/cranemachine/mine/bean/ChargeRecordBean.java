package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * One page of the user's recharge orders, newest first.
 */
public class ChargeRecordBean {

    /**
     * code : 0
     * msg :
     * data : [{"o_id":"","ctime":"1514736000","money":"6","log":"充值60币","status":"0","type":"1"}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Order id, sent as o_id to ask for the detail.
         */
        public String o_id;
        /**
         * Seconds since the epoch, as a string.
         */
        public String ctime;
        public String money;
        public String log;
        /**
         * "1" paid, "0" not paid.
         */
        public String status;
        /**
         * Pay type: "1" WeChat, "2" Alipay, "3" PayPal, others a web pay page.
         */
        public String type;
    }
}
