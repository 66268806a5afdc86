/*
 * Holds a payment-result reply: a numeric code and a message.
 */
package cn.ralvefen.cranemachine.home.bean;

public class PayResultBean {

    /**
     * code : 200
     * msg :
     */

    public int code;
    public String msg;
}
