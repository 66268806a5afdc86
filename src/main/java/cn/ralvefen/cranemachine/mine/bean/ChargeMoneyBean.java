/*
 * Maps the recharge response: the coin balance, a first-recharge offer, the charge packages and
 * the present packages that GivePresentAdapter lists. Most values are strings, but ChargeBean
 * keeps bodycoin, give_coin and firstgive as ints, so the same keys carry different types in the
 * two package lists.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

public class ChargeMoneyBean {

    /**
     * code : 0
     * msg :
     * data : {"coin":"","firstgive":{"money":"","firstgive":""},"charge":[{"money":"","charge_id":"","bodycoin":"","give_coin":"","claw":"","firstgive":""}],"presenter":[{"charge_id":"","name":"","number":"","img":"","money":"","bodyCoin":"","give_coin":"","claw":""}],"user_id":""}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * coin :
         * firstgive : {"money":"","firstgive":""}
         * charge : [{"money":"","charge_id":"","bodycoin":"","give_coin":"","claw":"","firstgive":""}]
         * presenter : [{"charge_id":"","name":"","number":"","img":"","money":"","bodyCoin":"","give_coin":"","claw":""}]
         * user_id :
         */

        public String coin;
        public FirstgiveBean firstgive;
        public String user_id;
        public List<ChargeBean> charge;
        public List<PresenterBean> presenter;

        public static class FirstgiveBean {
            /**
             * money :
             * firstgive :
             */

            public String money;
            public String firstgive;
        }

        public static class ChargeBean {
            /**
             * money :
             * charge_id :
             * bodycoin :
             * give_coin :
             * claw :
             * firstgive :
             */

            public String money;
            public String charge_id;
            /**
             * These counts are ints, unlike the string bodyCoin and give_coin in PresenterBean.
             */
            public int bodycoin;
            public String claw;
            public int firstgive;
            public int give_coin;
        }

        public static class PresenterBean {
            /**
             * charge_id :
             * name :
             * number :
             * img :
             * money :
             * bodyCoin :
             * give_coin :
             * claw :
             */

            public String charge_id;
            public String name;
            public String number;
            public String img;
            public String money;
            /**
             * Spelled bodyCoin, unlike bodycoin in ChargeBean, so each field matches its own
             * response key; GivePresentAdapter joins it as text with give_coin.
             */
            public String bodyCoin;
            /**
             * A value of "0" or empty makes GivePresentAdapter show bodyCoin alone, without a plus
             * part.
             */
            public String give_coin;
            public String claw;
        }
    }
}
