/*
 * Holds a WeChat Pay order reply; data holds the fields the WeChat SDK pay request needs.
 */
package cn.ralvefen.cranemachine.home.bean;

import com.google.gson.annotations.SerializedName;

public class WxPaybean {

    public int code;
    public String msg;
    public String pay_id;
    public DataBean data;

    public static class DataBean {

        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * The JSON key is "package", which is a Java keyword, so the field takes another name and
         * the annotation maps it.
         */
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String timestamp;
        public String paySign;
    }
}
