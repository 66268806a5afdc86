/*
 * Single IM message bus built on java.util.Observable: it registers itself with TIMManager once,
 * when first created. Every received message, and any message passed to onNewMessage directly, is
 * delivered to observers on the main thread. Callers off the main thread have delivery posted to
 * the main looper. Observers attach with addMessageObserver and must detach with
 * deleteMessageObserver.
 */
package cn.ralvefen.imsdk.event;

import android.os.Handler;
import android.os.Looper;

import cn.ralvefen.imsdk.observer.MessageObserver;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * IM 消息总线：收到的消息（以及本地插入的消息）在主线程通知所有观察者
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    /**
     * Volatile together with the double check in getInstance makes sure only one instance
     * registers a listener, and other threads see it fully built.
     */
    private static volatile MessageEvent sInstance;

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageEvent getInstance() {
        if (sInstance == null) {
            synchronized (MessageEvent.class) {
                if (sInstance == null) {
                    sInstance = new MessageEvent();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            onNewMessage(msg);
        }
        // Each message in the list is handed on one by one in list order.
        return false;
    }

    /**
     * 把一条消息交给观察者，本地发出的消息也走这里
     */
    public void onNewMessage(final TIMMessage msg) {
        if (msg == null) {
            return;
        }
        // On the main thread observers are notified at once; otherwise the message is posted and
        // delivered later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyMessage(msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyMessage(msg);
                }
            });
        }
    }

    private void notifyMessage(TIMMessage msg) {
        // java.util.Observable sends nothing unless setChanged was called first; notifyObservers
        // then clears the flag.
        setChanged();
        notifyObservers(msg);
    }

    public void addMessageObserver(MessageObserver observer) {
        addObserver(observer);
    }

    public void deleteMessageObserver(MessageObserver observer) {
        deleteObserver(observer);
    }
}
