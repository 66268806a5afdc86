/*
 * Holds a list of won prizes, each with a status code, a remaining-time label, video, creation
 * time, icon, id, coin cost, name and a receive flag.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class MyChildItemBean {

    /**
     * code : 0
     * msg :
     * data : [{"status":"0","del_time_str":"<centre>还剩21天</centre>",
     * "video":"","ctime":"2017-10-02 10:44:31",
     * "gifticon":"","w_id":"310795",
     * "needcoin":"1","giftname":"图片更改","is_receive":1},{"status":"3","del_time_str":"<centre>还剩30天</centre>",
     * "video":"","ctime":"2017-10-02 11:26:15",
     * "gifticon":"","w_id":"310795",
     * "needcoin":"0","giftname":"图片更改","is_receive":0},{"status":"4","del_time_str":"<centre>申请中</centre>",
     * "video":"","ctime":"2017-10-02 11:27:46",
     * "gifticon":"","w_id":"310795","needcoin":"1",
     * "giftname":"这是一个测试用的测试物","is_receive":0},{"status":"0","del_time_str":"<centre>还剩6天</centre>",
     * "video":"","ctime":"2017-10-02 12:47:14",
     * "gifticon":"","w_id":"310795","needcoin":"1",
     * "giftname":"后台测试","is_receive":0},{"status":"0","del_time_str":"<centre>还剩1天</centre>",
     * "video":"","ctime":"2017-10-02 21:58:19",
     * "gifticon":"","w_id":"339799","needcoin":"11",
     * "giftname":"可爱多酸酸乳","is_receive":1}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * status : 0
         * del_time_str : <centre>还剩21天</centre>
         * video :
         * ctime : 2017-10-02 10:44:31
         * gifticon :
         * w_id : 310795
         * needcoin : 1
         * giftname : 图片更改
         * is_receive : 1
         */

        public String status;
        /**
         * The sample wraps this label in centre tags, so the tags also appear if it is shown as
         * plain text.
         */
        public String del_time_str;
        public String video;
        public String ctime;
        public String gifticon;
        /**
         * The same w_id repeats across entries in the sample, so on its own it does not tell
         * entries apart.
         */
        public String w_id;
        /**
         * The coin cost is kept as text, such as "11"; parse it before comparing it with a
         * balance.
         */
        public String needcoin;
        public String giftname;
        /**
         * An int flag that is 1 or 0 in the sample, while MyChildDetailBean keeps the same key as
         * a string.
         */
        public int is_receive;
    }
}
