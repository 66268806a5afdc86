package cn.ralvefen.cranemachine.mine.bean;

/**
 * Answer to deleting an address (addr_del); msg is shown to the user.
 */
public class DeleteAddBean {

    /**
     * code : 0
     * msg : 删除成功
     */

    public int code;
    public String msg;
}
