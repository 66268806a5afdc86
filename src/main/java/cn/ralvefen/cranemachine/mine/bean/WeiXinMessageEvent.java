package cn.ralvefen.cranemachine.mine.bean;

/**
 * EventBus event carrying WeChat's answer to a payment request; errCode 0 means paid, -1 error,
 * -2 cancelled by the user.
 */
public class WeiXinMessageEvent {

    private final int errCode;

    public WeiXinMessageEvent(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
