package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

/**
 * Answer to a request to mail prizes (mail): the prizes that will go into the parcel.
 */
public class SendChildBean {

    /**
     * code : 0
     * msg :
     * data : [{"wawa_id":"5","giftname":"小熊","num":2}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String wawa_id;
        public String giftname;
        public int num;
    }
}
