/*
 * Holds a sign-in list reply: a title, a sign state and a summary text, plus one entry per day
 * with that day's sign state and coin reward.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

public class SignListBean {


    /**
     * code : 200
     * msg : 请求成功
     * title : 签到成功
     * is_signed : 1
     * des : 累计3天
     * data : [{"is_signed":1,"reward_coin":"5"},{"is_signed":0,"reward_coin":"10"},{"is_signed":2,"reward_coin":"20"}]
     */

    public String code;
    public String msg;
    public String title;
    /**
     * Top-level sign state as a String, while each DataEntity keeps its own as an int.
     */
    public String is_signed;
    public String des;
    public List<DataEntity> data;

    public static class DataEntity {
        /**
         * is_signed : 1
         * reward_coin : 5
         */

        public int is_signed;
        /**
         * Coin reward as a string, for example "5".
         */
        public String reward_coin;
    }
}
