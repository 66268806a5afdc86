/*
 * Adapts java.util.Observer to the message bus: subclasses implement onNewMessage and receive each
 * TIMMessage the bus sends them.
 */
package cn.ralvefen.imsdk.observer;

import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 消息观察者：注册到 MessageEvent 后，每条新消息（主线程）交给 onNewMessage
 */
public abstract class MessageObserver implements Observer {

    @Override
    public void update(Observable o, Object arg) {
        // Arguments that are not TIMMessage, including null, are ignored.
        if (arg instanceof TIMMessage) {
            onNewMessage((TIMMessage) arg);
        }
    }

    public abstract void onNewMessage(TIMMessage msg);
}
