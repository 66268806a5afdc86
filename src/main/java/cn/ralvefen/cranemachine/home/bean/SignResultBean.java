package cn.ralvefen.cranemachine.home.bean;

/**
 * code is a String here, so compare it as text, such as "203", not as an int.
 */
public class SignResultBean {

    /**
     * code : 203
     * msg : 签到成功
     * title : 签到成功
     * is_signed : 0
     * des : 连续签到1天
     */

    public String code;
    public String msg;
    public String title;
    public String is_signed;
    public String des;
}
