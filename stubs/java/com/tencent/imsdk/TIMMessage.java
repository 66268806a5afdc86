// Stand-in for the Tencent IM SDK (old TIM API, com.tencent.imsdk): a small IM client over the
// stand-in server's IM relay (http://im.crane.example, see TIMRelay).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong sLocalId = new AtomicLong(System.currentTimeMillis());

    private final List<TIMElem> elements = new ArrayList<>();
    private String msgId = "";
    private long uniqueId = sLocalId.incrementAndGet();
    private String sender = "";
    private TIMUserProfile senderProfile;
    private TIMConversation conversation;
    private long timestamp = System.currentTimeMillis() / 1000;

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
        if (senderProfile == null) {
            senderProfile = new TIMUserProfile(sender, null, null);
        }
        return senderProfile;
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

    public String getMsgId() {
        return msgId;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** 秒 */
    public long timestamp() {
        return timestamp;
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

    void setSent(String msgId, String sender, TIMConversation conversation, long time) {
        setReceived(msgId, sender, null, null, conversation, time);
    }

    void setReceived(String msgId, String sender, String senderName, String senderAvatar,
                     TIMConversation conversation, long time) {
        this.msgId = msgId == null ? "" : msgId;
        if (this.msgId.length() > 0) {
            this.uniqueId = this.msgId.hashCode() & 0xffffffffL;
            try {
                this.uniqueId = Long.parseLong(this.msgId);
            } catch (NumberFormatException ignored) {
            }
        }
        this.sender = sender == null ? "" : sender;
        this.senderProfile = new TIMUserProfile(this.sender, senderName, senderAvatar);
        this.conversation = conversation;
        if (time > 0) {
            this.timestamp = time;
        }
    }
}
