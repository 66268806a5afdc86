package cn.ralvefen.cranemachine.base;

/**
 * 简单接口的通用返回: 只带 code 和 msg
 */
public class BaseBean {

    /**
     * code : 0
     * msg :
     */

    public int code;
    public String msg;
}
