package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * The user's prizes in storage that a gift can be exchanged with (bodyNum), grouped by kind.
 */
public class BodyNumListBean {

    /**
     * code : 0
     * msg :
     * data : [{"body_id":"5","name":"小熊","num":2}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Kind of prize, sent as body_id with giftConvert.
         */
        public String body_id;
        public String name;
        /**
         * How many of these the user holds.
         */
        public int num;
    }
}
