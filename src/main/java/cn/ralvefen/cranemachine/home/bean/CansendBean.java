/*
 * Response envelope listing dolls, each with id, name, icon and an integer quantity.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

/**
 * 自己可以赠送的娃娃 (canSendList)
 */
public class CansendBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String giftname;
        public String gifticon;
        public int num;
    }
}
