/*
 * Response envelope for one user's profile: code, message and a data record with id, nickname,
 * avatar and counts, all kept as strings.
 */
package cn.ralvefen.cranemachine.home.bean;

/**
 * 其他用户的资料 (audience_detail)
 */
public class AudienceDetailBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String user_id;
        public String user_nicename;
        public String avatar;
        public String sex;     // "1" 男, 其他 女
        public String total;   // 抓中次数
        public String ztotal;  // 赠送数
        public String gtotal;  // 获赠数
    }
}
