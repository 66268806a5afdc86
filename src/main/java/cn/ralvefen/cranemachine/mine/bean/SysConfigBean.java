/*
 * Holds the app-wide configuration: forced-update and audit flags, QR code, registration coins, an
 * optional duo_wawa entry and invite details. The two helpers read duo_wawa and check each level
 * for null first.
 */
package cn.ralvefen.cranemachine.mine.bean;

public class SysConfigBean {
    /**
     * code : 200
     * msg : ok
     * data : {"version":"","is_forced":1,"qr_code":"","register_coin":"1000","is_audit":1,"updateurl":"","duo_wawa":{"url":"","is_show":1}}
     */

    public String code;
    public String msg;
    public DataEntity data;

    public boolean isDuowawaShow() {
        // Only the exact string "1" shows the entry; null data, a null duo_wawa, "0" or any other
        // text all give false.
        return data != null && data.duo_wawa != null && "1".equals(data.duo_wawa.is_show);
    }

    public String getDuowawaUrl() {
        // Returns null when data or duo_wawa is missing, so check for null or call isDuowawaShow
        // before using the URL.
        return data != null && data.duo_wawa != null ? data.duo_wawa.url : null;
    }

    public static class DataEntity {
        /**
         * version :
         * is_forced : 1
         * qr_code :
         * register_coin : 1000
         * is_audit : 1
         * updateurl :
         * duo_wawa : {"url":"","is_show":1}
         * invite : {"str":"","num":"1","unit":"币","register_coin":"1000","qr_code":""}
         */

        public int is_forced;
        public String qr_code;
        public String register_coin;
        public int is_audit;
        public DuoWawaEntity duo_wawa;
        public InviteEntity invite;

        public static class DuoWawaEntity {
            /**
             * url :
             * is_show : 1
             */

            public String url;
            public String is_show;
        }

        public static class InviteEntity {
            /**
             * str :
             * num : 1
             * unit : 币
             * register_coin : 1000
             * qr_code :
             */

            public String str;
            public String num;
            public String unit;
            public String register_coin;
            public String qr_code;
        }
    }
}
