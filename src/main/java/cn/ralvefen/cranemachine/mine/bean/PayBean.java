/*
 * Holds the list of payment methods from the server, each with an id, a payment type name and an
 * icon.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class PayBean {

    /**
     * code :
     * msg :
     * data : [{"id":"","paytype":"","icon":""}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * id :
         * paytype :
         * icon :
         */

        public String id;
        public String paytype;
        public String icon;
    }
}
