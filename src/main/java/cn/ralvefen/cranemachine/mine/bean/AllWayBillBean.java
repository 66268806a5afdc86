package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * One page of the user's shipments (waybill_list), newest first.
 */
public class AllWayBillBean {

    /**
     * code : 0
     * msg :
     * data : [{"waybillno":"W1001","status":"1","ctime":"1514736000","express":"顺丰",
     * "ex_num":"SF123456","username":"张三","mobile":"13800138000","addr":"北京市北京市东城区东华门街道1号",
     * "gifts":[{"giftname":"小熊","gifticon":"http://…","num":1}]}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Shipment number, sent as waybillno to confirm receipt.
         */
        public String waybillno;
        /**
         * "0" waiting to be sent, "1" sent (receipt can be confirmed), "2" received.
         */
        public String status;
        /**
         * Seconds since the epoch, as a string.
         */
        public String ctime;
        /**
         * Courier name and tracking number; empty until sent.
         */
        public String express;
        public String ex_num;
        public String username;
        public String mobile;
        /**
         * The full address.
         */
        public String addr;
        public List<GiftBean> gifts;

        public static class GiftBean {
            public String giftname;
            public String gifticon;
            public int num;
        }
    }
}
