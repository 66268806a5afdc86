package cn.ralvefen.cranemachine.mine.bean;

/**
 * Answer to mailing gifts of the gift shop (mailGift); msg is shown to the user.
 */
public class MailGiftBean {

    /**
     * code : 0
     * msg : 申请成功
     */

    public int code;
    public String msg;
}
