/*
 * Read side of one chat row: the sender name, the text, and whether the message is the viewer's
 * own. ChatMessage implements it.
 */
package cn.ralvefen.cranemachine.game.model.intfc;

/**
 * 聊天列表的一条消息
 */
public interface MessageItem {

    String getName();

    String getMessage();

    boolean isMe();
}
