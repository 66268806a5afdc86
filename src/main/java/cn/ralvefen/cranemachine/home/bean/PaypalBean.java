/*
 * Holds a PayPal order reply: a code, a message, a payment id, and data with the amount, order id
 * and notify URL.
 */
package cn.ralvefen.cranemachine.home.bean;

public class PaypalBean {


    /**
     * code : 200
     * msg :
     * pay_id : 6
     */

    public int code;
    public String msg;
    public String pay_id;
    public DataBean data;

    public static class DataBean {

        public String money;

        public String oid;

        public String notifyurl;
    }
}
