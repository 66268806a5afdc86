package cn.ralvefen.cranemachine.mine.bean;

/**
 * Answer to exchanging prizes for a gift (giftConvert); msg is shown to the user.
 */
public class GiftConvertBean {

    /**
     * code : 0
     * msg : 兑换成功
     */

    public int code;
    public String msg;
}
