/*
 * Payload carried inside IM text messages and converted to and from JSON by Gson, so the field
 * names are the wire keys. One flat class covers every message type: type selects which fields are
 * meaningful, and the rest stay null. The static factories build the outgoing kinds and set type
 * for each.
 */
package cn.ralvefen.cranemachine.txim.msgbean;

import cn.ralvefen.cranemachine.home.bean.NewNotice;

/**
 * IM 文本消息的内容 (JSON). type:
 * 1 聊天, 2 有玩家开始游戏, 3 进入房间, 4 离开房间, 5 预约/排队变化,
 * 10 游戏结束, 11 轮到你了, 12 新公告, 15 机器状态变化, 16 账号被封
 */
public class TextMsg {

    /**
     * Defaults to 0 when absent from the JSON, which matches none of the listed codes.
     */
    public int type;
    public String user_id;
    public String name;
    public String avatar;
    public String message;
    public String room_id;
    /**
     * 逗号分隔的房间 id (type 15)
     */
    public String room_ids;
    /**
     * 房间状态, 数字字符串 (type 15)
     */
    public String status;
    /**
     * "0" 没抓中, "1" 抓中 (type 10)
     */
    public String success;
    public String game_id;
    /**
     * 新公告 (type 12)
     */
    public NewNotice new_notice;

    public static TextMsg newChatText(String userId, String name, String message) {
        TextMsg msg = new TextMsg();
        msg.type = 1;
        msg.user_id = userId;
        msg.name = name;
        msg.message = message;
        return msg;
    }

    public static TextMsg newPlayerText(String userId, String gameId, String name, String avatar) {
        TextMsg msg = new TextMsg();
        msg.type = 2;
        msg.user_id = userId;
        msg.game_id = gameId;
        msg.name = name;
        msg.avatar = avatar;
        return msg;
    }

    public static TextMsg newEnterLeaveRoomText(boolean enter, String userId) {
        TextMsg msg = new TextMsg();
        // One factory covers both directions: enter gives 3 and leave gives 4.
        msg.type = enter ? 3 : 4;
        msg.user_id = userId;
        return msg;
    }

    public static TextMsg newAppointGameText(String userId, String roomId) {
        TextMsg msg = new TextMsg();
        msg.type = 5;
        msg.user_id = userId;
        msg.room_id = roomId;
        return msg;
    }

    @Override
    public String toString() {
        // avatar and new_notice are left out of this string.
        return "TextMsg{type=" + type
                + ", user_id=" + user_id
                + ", name=" + name
                + ", message=" + message
                + ", room_id=" + room_id
                + ", room_ids=" + room_ids
                + ", status=" + status
                + ", success=" + success
                + ", game_id=" + game_id
                + "}";
    }
}
