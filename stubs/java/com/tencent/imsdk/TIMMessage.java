// Stand-in for the Tencent IM SDK (old TIM API, com.tencent.imsdk): a small IM client over the
// stand-in server's IM relay (http://im.crane.example, see TIMRelay).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong sLocalId = new AtomicLong(System.currentTimeMillis());

    private final List<TIMElem> elements = new ArrayList<>();
    private long uniqueId = sLocalId.incrementAndGet();
    private String sender = "";
    private TIMConversation conversation;

    public TIMMessage() {
    }

    /**
     * @return 0 成功，1 失败（elem 为 null）
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        if (i < 0 || i >= elements.size()) {
            return null;
        }
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        // Each call gives a new, empty profile, unlike the IM SDK, which gives the sender's
        // profile as kept with the message.
        return new TIMUserProfile();
    }

    /**
     * 收到或发出后为所在会话；本地新建、未发送的消息为 Invalid 类型的空会话
     */
    public TIMConversation getConversation() {
        if (conversation == null) {
            return new TIMConversation(TIMConversationType.Invalid, "");
        }
        return conversation;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** 拼接全部文本元素 */
    String collectText() {
        StringBuilder sb = new StringBuilder();
        for (TIMElem elem : elements) {
            if (elem instanceof TIMTextElem) {
                sb.append(((TIMTextElem) elem).getText());
            }
        }
        return sb.toString();
    }

    /** 发出或收到后: 服务器给的消息 id、发送者和所在会话 */
    void setDelivered(String msgId, String sender, TIMConversation conversation) {
        if (msgId != null && msgId.length() > 0) {
            this.uniqueId = msgId.hashCode() & 0xffffffffL;
            try {
                this.uniqueId = Long.parseLong(msgId);
            } catch (NumberFormatException ignored) {
            }
        }
        this.sender = sender == null ? "" : sender;
        this.conversation = conversation;
    }
}
