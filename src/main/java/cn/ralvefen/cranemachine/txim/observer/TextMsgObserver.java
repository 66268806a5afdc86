/*
 * Filters incoming IM elements down to text elements, decodes each one through MessageFactory and
 * hands those that decode to the subclass; anything else is dropped silently.
 */
package cn.ralvefen.cranemachine.txim.observer;

import cn.ralvefen.cranemachine.txim.MessageFactory;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.imsdk.observer.TIMElemObserver;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

/**
 * 只关心 TextMsg: 把每个文本元素解开后交给 onNewTextMsg
 */
public abstract class TextMsgObserver extends TIMElemObserver {

    @Override
    public void onNewTIMElem(TIMMessage message, TIMElemType elemType, TIMElem elem) {
        if (elemType != TIMElemType.Text) {
            return;
        }
        // null here covers both text that is not a packed TextMsg and a decoding failure.
        TextMsg textMsg = MessageFactory.unzipText(elem);
        if (textMsg != null) {
            onNewTextMsg(message, textMsg);
        }
    }

    public abstract void onNewTextMsg(TIMMessage message, TextMsg textMsg);
}
