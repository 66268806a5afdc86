/*
 * Holds a web payment reply: the pay URL to open and its payment id.
 */
package cn.ralvefen.cranemachine.home.bean;

public class WebPayBean {

    /**
     * code : 200
     * msg :
     * pay_id : 4
     */

    public int code;
    public String msg;
    public String pay_url;
    public String pay_id;

}
