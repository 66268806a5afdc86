/*
 * Holds the parsed reply of a login or register call: a numeric code, a message and the user's
 * data block. Every field in data is a String, including numeric-looking ones such as id, sex and
 * coin, so callers have to compare or parse them themselves.
 */
package cn.ralvefen.cranemachine.login.bean;

/**
 * 登录 / 注册的返回: 用户资料、token 和 IM 账号
 */
public class LoginBean {

    /**
     * code : 0
     * msg :
     * data : {"id":"24","user_login":"","user_nicename":"","avatar":"","sex":"1","coin":"0",
     * "token":"","tim_uid":"","tim_pwd":"","is_code":"0","two_number":"","is_invite":"1"}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String id;
        public String user_login;
        public String user_nicename;
        public String avatar;
        public String sex;
        /**
         * The coin balance is text, for example "0", and must be parsed before any arithmetic.
         */
        public String coin;
        public String token;
        /**
         * IM 账号和密码 (userSig)
         */
        public String tim_uid;
        public String tim_pwd;
        /**
         * "1" 已填过邀请码, "0" 未填
         */
        public String is_code;
        /**
         * 自己的邀请码
         */
        public String two_number;
        /**
         * "1" 开启邀请码入口
         */
        public String is_invite;
    }
}
