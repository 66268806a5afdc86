package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * One page of the user's gift exchanges (giftConverList).
 */
public class GetGiftListBean {

    /**
     * code : 0
     * msg :
     * data : [{"gift_id":"3","name":"抱枕","img":"http://…","ctime":"1514736000"}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String gift_id;
        public String name;
        public String img;
        public String ctime;
    }
}
