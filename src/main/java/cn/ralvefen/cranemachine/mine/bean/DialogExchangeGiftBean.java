package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * The prizes in storage, grouped by kind (get_wawa_list): what can be exchanged for coins or mailed.
 */
public class DialogExchangeGiftBean {

    /**
     * code : 0
     * msg :
     * data : [{"wawa_id":"5","giftname":"小熊","gifticon":"http://…","needcoin":30,"num":2}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String wawa_id;
        public String giftname;
        public String gifticon;
        /**
         * Coins one of these is worth.
         */
        public int needcoin;
        /**
         * How many of these the user holds.
         */
        public int num;
        /**
         * How many the user chose (0..num); set on the phone, not by the server.
         */
        public int checkCount;
    }
}
