/*
 * Response envelope whose data holds a single switch value kept as a string.
 */
package cn.ralvefen.cranemachine.home.bean;

/**
 * 人工客服开关 (get_service_switch)
 */
public class ServiceSwitchBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String service_switch;  // "1" 开启, 其他 关闭
    }
}
