/*
 * Holds the player currently at the machine, built either from room info or from a text message.
 */
package cn.ralvefen.cranemachine.game.model;

import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;

/**
 * 正在游戏的玩家
 */
public class GamePlayer {

    public String id;
    public String gameId;
    public String name;
    public String avatar;

    public GamePlayer(String id, String gameId, String name, String avatar) {
        this.id = id;
        this.gameId = gameId;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * 房间信息里没有正在玩的用户时返回null
     */
    public static GamePlayer from(RoomInfoBean.RoomInfo.NowUser nowUser, RoomInfoBean.RoomInfo.NowGame nowGame) {
        // A missing user or a user without an id means no one is playing. Example: nowUser with id
        // "12" and nowGame null gives a player whose gameId is null.
        if (nowUser == null || nowUser.id == null) {
            return null;
        }
        return new GamePlayer(nowUser.id, nowGame != null ? nowGame.id : null, nowUser.user_nicename, nowUser.avatar);
    }

    /**
     * 来自"开始游戏"消息(type 2)
     */
    public static GamePlayer from(TextMsg msg) {
        // There are no null checks here: msg must be non-null, and any field it lacks comes
        // through as null.
        return new GamePlayer(msg.user_id, msg.game_id, msg.name, msg.avatar);
    }

    @Override
    public String toString() {
        // Every field is printed, including null ones, which show as "null".
        return "GamePlayer{id=" + id + ", gameId=" + gameId + ", name=" + name + ", avatar=" + avatar + "}";
    }
}
