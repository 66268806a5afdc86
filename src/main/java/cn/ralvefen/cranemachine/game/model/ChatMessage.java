/*
 * Mutable chat entry, filled through setters and read through MessageItem. me flags whether the
 * message is the viewer's own. Nothing here validates the fields, so any of them may be null.
 */
package cn.ralvefen.cranemachine.game.model;

import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;

/**
 * 房间聊天消息
 */
public class ChatMessage implements MessageItem {

    private String name;
    private boolean me;
    private String message;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
