package cn.ralvefen.cranemachine.mine.bean;

/**
 * A page of text (常见问题): a title and an HTML body.
 */
public class GetFaqBean {

    /**
     * code : 0
     * msg :
     * data : {"title":"","content":""}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String title;
        /**
         * HTML.
         */
        public String content;
    }
}
