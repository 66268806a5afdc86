/*
 * Holds the list of return reasons parsed from a response, each with an id and the text to show;
 * code and msg are strings here.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class ApplyReasonListBean {

    /**
     * code : 200
     * msg : ok
     * data : [{"id":"10","text":"包装破损"},{"id":"9","text":"配货配错"},{"id":"11","text":"七天无理由退换货"}]
     */

    public String code;
    public String msg;
    public List<DataEntity> data;

    public static class DataEntity {
        /**
         * id : 10
         * text : 包装破损
         */

        public String id;
        public String text;
    }
}
