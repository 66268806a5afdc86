package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * One page of the coin bill: every change of the user's coins, newest first.
 */
public class MyBillBean {

    /**
     * code : 0
     * msg :
     * data : [{"id":"","title":"充值","coin":"+60","ctime":"1514736000"}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String title;
        /**
         * The change with its sign, e.g. "+60" or "-10".
         */
        public String coin;
        /**
         * Seconds since the epoch, as a string.
         */
        public String ctime;
    }
}
