package cn.ralvefen.cranemachine.mine.bean;

/**
 * A page of text (用户协议): a title and an HTML body.
 */
public class UserAgreementBean {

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
