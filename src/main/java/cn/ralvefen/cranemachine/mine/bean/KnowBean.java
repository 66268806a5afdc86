package cn.ralvefen.cranemachine.mine.bean;

/**
 * A page of text (玩法说明): a title and an HTML body.
 */
public class KnowBean {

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
