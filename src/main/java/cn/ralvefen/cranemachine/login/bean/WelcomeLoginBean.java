package cn.ralvefen.cranemachine.login.bean;

/**
 * 邮箱配置 (email_status) 的返回
 */
public class WelcomeLoginBean {

    /**
     * code : 0
     * msg :
     * data : {"status":"1"}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String status;
    }
}
