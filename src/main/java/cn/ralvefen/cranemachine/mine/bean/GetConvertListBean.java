package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * One page of the gift shop (convertList): gifts that prizes can be exchanged for.
 */
public class GetConvertListBean {

    /**
     * code : 0
     * msg :
     * data : [{"gift_id":"3","name":"抱枕","img":"http://…","need_num":2}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String gift_id;
        public String name;
        public String img;
        /**
         * How many prizes one of this gift costs.
         */
        public int need_num;
    }
}
