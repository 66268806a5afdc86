/*
 * Holds the user's login bonus and the two text fields str and invite_str from the user-code
 * response; loginbonus stays a string, 0 in the sample.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class UserCodeBean {

    /**
     * code : 0
     * msg :
     * data : {"loginbonus":"0","str":"","invite_str":""}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * loginbonus : 0
         * str :
         * invite_str :
         */

        public String loginbonus;
        public String str;
        public String invite_str;
    }
}
