package cn.ralvefen.cranemachine.mine.bean;

/**
 * Company names shown on the About us screen.
 */
public class CompanyInfoBean {

    /**
     * code : 0
     * msg :
     * data : {"company_name":"","company_name_en":""}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String company_name;
        public String company_name_en;
    }
}
