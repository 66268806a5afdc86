/*
 * Response envelope listing caught dolls, each with id, name, icon, catch time and video address,
 * all kept as strings.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

/**
 * 其他用户抓中的娃娃, 分页 (audience_wawa)
 */
public class AudienceWawaBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String giftname;
        public String gifticon;
        public String ctime;   // 抓中时间
        public String video;   // 抓取录像地址
    }
}
