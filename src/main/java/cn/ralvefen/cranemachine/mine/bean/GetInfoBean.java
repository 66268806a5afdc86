/*
 * Holds the user profile returned by the info request: identity, avatar, balances, counters,
 * sign-in data and a nested settings object. Fields are public and filled by name from the
 * response, so renaming a field stops it from receiving its value. Most values stay strings even
 * when they are numbers, such as coin and fans. lives, isvip, noread, wawa_count, gift_count and
 * coin_bill_count are ints and take numbers.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class GetInfoBean {

    /**
     * code : 0
     * msg :
     * data : {"id":"24","user_login":"","user_pass":"",
     * "user_nicename":"","user_email":"","user_url":"","avatar":"",
     * "avatar_thumb":"","sex":"1","signature":"这是一 wwwwwwwwwwwwwwwwwBBBBBB段很长的文字","birthday":"2017-11-09",
     * "user_activation_key":"","user_status":"1","score":"0","user_type":"2","create_time":"",
     * "user_ip":"","last_login_ip":"","last_login_time":"2017-10-27 15:34:16",
     * "votestotal":"278","city":"杭州","weixin":"","mobile":"",
     * "last_active_time":"","consumption":"0","province":"浙江","gifttotal":"29","coin":"97988",
     * "lives":0,"isauth":"0","ishot":"0","gifons":{"bgmusic":"","lan":"ch","yx":""},"authorlevel":"0",
     * "gifts":"","follows":"","fans":"2","login_type":"mobile","isrecommend":"0",
     * "strong":"0","wawa_count":"3","coin_sys_give":"";."isrecord":"0"}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * id : 24
         * user_login :
         * user_pass :
         * user_nicename :
         * user_email :
         * user_url :
         * avatar :
         * avatar_thumb :
         * sex : 1
         * signature : 这是一 wwwwwwwwwwwwwwwwwBBBBBB段很长的文字
         * birthday : 2017-11-09
         * user_activation_key :
         * user_status : 1
         * score : 0
         * user_type : 2
         * create_time :
         * user_ip :
         * last_login_ip :
         * last_login_time : 2017-10-27 15:34:16
         * votestotal : 278
         * city : 杭州
         * weixin :
         * mobile :
         * last_active_time :
         * consumption : 0
         * province : 浙江
         * gifttotal : 29
         * coin : 97988
         * lives : 0
         * isauth : 0
         * ishot : 0
         * gifons : {"bgmusic":"","lan":"ch","yx":""}
         * authorlevel : 0
         * gifts :
         * follows :
         * fans : 2
         * login_type : mobile
         * isrecommend : 0
         * strong : 0
         * wawa_count : 3
         * coin_sys_give :
         * isrecord : 0
         */

        public String id;
        public String user_login;
        public String user_pass;
        public String user_nicename;
        public String user_email;
        public String user_url;
        public String avatar;
        public String avatar_thumb;
        public String sex;
        public String signature;
        public String birthday;
        public String user_activation_key;
        public String user_status;
        public String score;
        public String user_type;
        public String create_time;
        public String last_login_ip;
        public String last_login_time;
        public String votestotal;
        public String city;
        public String weixin;
        public String mobile;
        public String last_active_time;
        public String consumption;
        public String province;
        public String gifttotal;
        /**
         * The coin balance is kept as text, such as 97988 in the sample; callers that do
         * arithmetic must parse it first.
         */
        public String coin;
        public int lives;
        /**
         * Flags such as isauth, ishot and isrecommend are strings holding "0" or "1" in the
         * sample, so test them with equals rather than ==.
         */
        public String isauth;
        public String ishot;
        /**
         * Filled from the user_setting key; a missing key leaves it null, so check it before
         * reading lan or the others.
         */
        public UserSettingBean user_setting;
        public String authorlevel;
        public String follows;
        public String fans;
        public String login_type;
        public String isrecommend;
        public String strong;
        public String coin_sys_give;
        public int coin_bill_count;
        /**
         * An int, while related counters such as fans, gifttotal and giftcount stay strings.
         */
        public int wawa_count;
        public int gift_count;
        public String isrecord;
        public String token;
        public String iszombiep;
        public String recommendorderby;
        public String input_code;
        public String is_code;
        public String iszombie; // 是否僵尸号;1=是;0=不是
        public String bonus_day; // 签到天数
        public String bonus_time; // 签到时间(时间戳)

        public String issuper;
        public String votes;
        /**
         * isvip and noread are ints, so compare them with numbers rather than with "1".
         */
        public int isvip;
        public int noread;
        public String openid;
        public String giftcount;
        public String expiretime;
        public String claw;
        public String level;

        /**
         * Per-user settings held as three strings; lan is ch in the sample.
         */
        public static class UserSettingBean {
            /**
             * bgmusic :
             * lan : ch
             * yx :
             */

            public String bgmusic;
            public String lan;
            public String yx;
        }
    }
}
