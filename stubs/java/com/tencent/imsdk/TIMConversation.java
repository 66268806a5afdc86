// Stand-in for the Tencent IM SDK (old TIM API, com.tencent.imsdk): a small IM client over the
// stand-in server's IM relay (http://im.crane.example, see TIMRelay).
package com.tencent.imsdk;

import com.google.gson.JsonObject;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer == null ? "" : peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * 发送消息（文本元素拼成一段文字），结果在主线程回调
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final String identifier = TIMManager.getInstance().getLoginUser();
        if (identifier == null || identifier.length() == 0) {
            TIMRelay.postError(callback, TIMRelay.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (type != TIMConversationType.Group && type != TIMConversationType.C2C) {
            TIMRelay.postError(callback, TIMRelay.ERR_INVALID_PARAM, "invalid conversation");
            return;
        }
        final TIMConversation self = this;
        // The request carries only the sender, the conversation type, the peer and the text from
        // collectText(), so nothing else in the message reaches the relay in this stub, unlike the
        // SDK, which sends the message's elements as they are.
        TIMRelay.call("/send", new TIMRelay.Result() {
            @Override
            public void onSuccess(JsonObject json) {
                msg.setDelivered(TIMRelay.str(json, "msgId"), identifier, self);
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        }, "identifier", identifier, "type", type.name(), "peer", peer, "text", msg.collectText());
    }
}
