package cn.ralvefen.cranemachine.mine.bean;

/**
 * Answer to adding (addr_add) or changing (addr_update) an address; msg is shown to the user.
 */
public class AddAddBean {

    /**
     * code : 0
     * msg : 保存成功
     */

    public int code;
    public String msg;
}
