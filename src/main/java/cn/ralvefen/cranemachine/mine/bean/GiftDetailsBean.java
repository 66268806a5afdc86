package cn.ralvefen.cranemachine.mine.bean;

/**
 * One gift of the gift shop (giftDetails).
 */
public class GiftDetailsBean {

    /**
     * code : 0
     * msg :
     * data : {"gift_id":"3","name":"抱枕","img":"http://…","need_num":2,"content":"柔软的抱枕"}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String gift_id;
        public String name;
        public String img;
        public int need_num;
        /**
         * Description of the gift.
         */
        public String content;
    }
}
