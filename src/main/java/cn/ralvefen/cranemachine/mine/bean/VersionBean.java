/*
 * Holds the latest app version data: a version number, a download address for the package, the
 * update notes and the version name. Every field is a string, so versions must be parsed before
 * they can be compared as numbers.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class VersionBean {

    /**
     * code : 200
     * msg : ok
     * data : {"apk_ver":"1.0","apk_url":"http://192.168.1.230/upload/wawa.apk","app_update_content":"因为ios付费问题，暂时关闭ios端充值功能；修复若干bug；修复了安卓端密码强度不足的bug。","app_ver_name":"1.2.0"}
     */

    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * apk_ver : 1.0
         * apk_url : http://192.168.1.230/upload/wawa.apk
         * app_update_content : 因为ios付费问题，暂时关闭ios端充值功能；修复若干bug；修复了安卓端密码强度不足的bug。
         * app_ver_name : 1.2.0
         */

        public String apk_ver;
        public String apk_url;
        public String app_update_content;
        public String app_ver_name;
    }
}
