/*
 * A single callback, passed the id string of the customer-service option that was tapped.
 */
package cn.ralvefen.cranemachine.mine.interfaces;

/**
 * 点击客服选项时回调
 */
public interface ServiceSendLinstener {

    void sendService(String id);
}
