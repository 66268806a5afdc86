/*
 * Holds an Alipay order reply; data.paycode is the order string given to the pay SDK.
 */
package cn.ralvefen.cranemachine.home.bean;

public class ZfbPaybean {

    public int code;
    public String msg;
    public String pay_id;
    public DataBean data;

    public static class DataBean {

        public String paycode;
    }
}
