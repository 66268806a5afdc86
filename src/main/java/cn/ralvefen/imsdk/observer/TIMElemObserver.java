/*
 * Message observer that breaks each message into its elements and hands each non-null one, with
 * its type, to onNewTIMElem in element order.
 */
package cn.ralvefen.imsdk.observer;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

/**
 * 按元素观察消息：一条消息的每个元素依次交给 onNewTIMElem
 */
public abstract class TIMElemObserver extends MessageObserver {

    @Override
    public void onNewMessage(TIMMessage msg) {
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            // Null elements are skipped, and the type is read here so subclasses can switch on it
            // directly.
            if (elem != null) {
                onNewTIMElem(msg, elem.getType(), elem);
            }
        }
    }

    public abstract void onNewTIMElem(TIMMessage msg, TIMElemType type, TIMElem elem);
}
