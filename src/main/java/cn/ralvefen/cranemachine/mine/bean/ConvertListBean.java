package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * One page of the gifts the user got from the gift shop (giftList), for one status.
 */
public class ConvertListBean {

    /**
     * code : 0
     * msg :
     * data : [{"id":"12","gift_id":"3","name":"抱枕","img":"http://…","status":"0","ctime":"1514736000"}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Id of this gift of the user's, sent as gift_id to mail it.
         */
        public String id;
        /**
         * Id of the gift in the shop.
         */
        public String gift_id;
        public String name;
        public String img;
        /**
         * "0" waiting to be mailed, "1" mailing applied.
         */
        public String status;
        public String ctime;
        /**
         * Chosen for mailing; set on the phone, not by the server.
         */
        public boolean isCheck;
    }
}
