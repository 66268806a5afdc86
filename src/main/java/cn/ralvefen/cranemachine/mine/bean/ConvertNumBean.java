package cn.ralvefen.cranemachine.mine.bean;

/**
 * How many prizes in storage the user can exchange for gifts (convertNum).
 */
public class ConvertNumBean {

    /**
     * code : 0
     * msg :
     * data : {"num":3}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int num;
    }
}
