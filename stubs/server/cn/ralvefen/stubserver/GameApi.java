/*
 * Stand-in for the game's backend, IM relay and control socket: the room and game calls of
 * GameProto (host server.clawroom.example) and the game itself.
 *
 * A room is free, or runs one game, or holds a turn for one user (the player right after a game,
 * for "play again", or the next booked user). room_info gives my_wait_rownum 1 to the user who may
 * start, 2.. to booked users, 0 to others. A grab, or the 30 s time limit, ends the game; the
 * result follows the system property cranemachine.stub.catch (always | never | random).
 */
package cn.ralvefen.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

class GameApi extends ApiBase {

    private static final String H = StubServer.HOST_GAME;
    private static final String ROOM = "/api/room/api";
    static final int GAME_SECONDS = 30;
    /** How long a turn is kept for the player after a game, or for the next booked user. */
    static final int HOLD_SECONDS = 10;
    private static final int ROTATE_COIN = 1;
    private static final double CATCH_CHANCE = 0.3;

    private final Random mRandom = new Random();

    GameApi(StubServer server) {
        super(server);
        on(H, ROOM, "room_info", this::roomInfo);
        on(H, ROOM, "room_history", this::roomHistory);
        on(H, ROOM, "roomwait_edit", this::roomwaitEdit);
        on(H, ROOM, "room_game_start", this::gameStart);
        on(H, ROOM, "room_game_cmd", this::gameCmd);
        on(H, ROOM, "room_video_upload", this::videoUpload);
        on(H, ROOM, "exit_room", this::exitRoom);
        on(H, ROOM, "room_game_cancel", this::gameCancel);
        on(H, "/api/mywawa/api", "get_wawa_room_detail", this::wawaRoomDetail);
        on(H, "/api/user/api", "use_unique_code", this::useUniqueCode);
    }

    private Store.Room room(Req r) throws Req.ApiError {
        Store.Room room = store.rooms.get(r.p("room_id"));
        if (room == null) throw fail("房间不存在");
        return room;
    }

    /** 1 may start, 2.. booked, 0 neither. */
    int waitRow(Store.Room room, Store.User u) {
        if (room.status == Store.ROOM_MAINTENANCE) return 0;
        int idx = room.queue.indexOf(u.id);
        if (room.game != null) {
            return idx < 0 ? 0 : idx + 2;
        }
        if (room.holdUser != null) {
            if (room.holdUser.equals(u.id)) return 1;
            return idx < 0 ? 0 : idx + 2;
        }
        return room.queue.isEmpty() || idx == 0 ? 1 : (idx < 0 ? 0 : idx + 1);
    }

    private Object roomInfo(Req r) throws Req.ApiError {
        return ok(roomInfo(room(r), me(r)));
    }

    /** Recent catches in the room, newest first. */
    private Object roomHistory(Req r) throws Req.ApiError {
        me(r);
        Store.Room room = room(r);
        List<Object> list = new ArrayList<>();
        for (Store.Game g : store.games.values()) {
            if (g.roomId.equals(room.id) && "1".equals(g.success)) {
                Store.User u = store.users.get(g.userId);
                list.add(0, obj("id", g.id, "user_id", u.id, "user_nicename", u.nickname, "avatar", u.avatar,
                        "video", g.video, "ctime", g.endTime));
            }
        }
        return ok(page(list, 1, 20));
    }

    /** Books or un-books the user; a free room hands the turn over at once. */
    private Object roomwaitEdit(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Room room = room(r);
        if (releaseIfHeldBy(room, u)) {
            return done("已取消预约");
        }
        if (room.queue.remove(u.id)) {
            server.im.postToGroup(room.id, obj("type", 5, "user_id", u.id, "room_id", room.id));
            return done("已取消预约");
        }
        if (room.status == Store.ROOM_MAINTENANCE) throw fail("机器维护中，请换一台");
        if (room.game != null && room.game.userId.equals(u.id)) throw fail("您正在游戏中");
        room.queue.add(u.id);
        giveTurn(room);
        server.im.postToGroup(room.id, obj("type", 5, "user_id", u.id, "room_id", room.id));
        return done("预约成功");
    }

    private Object gameStart(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Room room = room(r);
        Store.Wawa w = store.wawas.get(room.wawaId);
        if (room.status == Store.ROOM_MAINTENANCE) throw fail("机器维护中，请换一台");
        if (room.game != null) {
            throw fail(room.game.userId.equals(u.id) ? "您正在游戏中" : "机器正在游戏中，请稍候");
        }
        if (waitRow(room, u) != 1) throw fail("还没轮到您，请稍候");
        if (u.coin < w.price) {
            throw new Req.ApiError(-1004, "您的娃娃币不足，本局需要" + w.price + "娃娃币",
                    "http://share.crane.example/share/agent_pay.html?user_id=" + u.id);
        }
        store.addCoin(u, -w.price, "游戏消费 " + w.name);
        Store.Game g = new Store.Game();
        g.id = store.nextId();
        g.roomId = room.id;
        g.userId = u.id;
        g.ctime = Store.now();
        g.coin = w.price;
        store.games.put(g.id, g);
        room.game = g;
        room.queue.remove(u.id);
        room.holdUser = null;
        room.status = Store.ROOM_GAMING;
        server.im.postRoomStatus(room);
        final String gameId = g.id;
        server.timer.schedule(() -> timeUp(gameId), GAME_SECONDS, TimeUnit.SECONDS);
        return ok(obj("id", g.id, "room_id", room.id, "user_id", u.id, "fac_id", room.facId,
                "ctime", s(g.ctime), "mactype", "1", "move_time", "500", "top_time", "3000",
                "gametime", s(GAME_SECONDS), "name", w.name, "img", w.icon, "video", "",
                "success", "", "usetime", "0"));
    }

    private Object gameCmd(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Room room = room(r);
        Store.Game g = room.game;
        if (g == null) throw new Req.ApiError(-1003, "游戏已结束");
        if (!g.userId.equals(u.id)) throw new Req.ApiError(-1001, "当前不是您在游戏");
        applyCmd(room, r.p("cmd", ""));
        return done("ok");
    }

    /** One control command of the running game; a grab ends it. */
    void applyCmd(Store.Room room, String cmd) throws Req.ApiError {
        Store.Game g = room.game;
        if (g == null) throw new Req.ApiError(-1003, "游戏已结束");
        switch (cmd.toLowerCase()) {
            case "rotate":
                Store.User u = store.users.get(g.userId);
                if (u.coin < ROTATE_COIN) throw new Req.ApiError(-1002, "娃娃币不足，甩爪失败");
                store.addCoin(u, -ROTATE_COIN, "甩爪消费");
                g.moves++;
                break;
            case "grab":
                g.moves++;
                endGame(room, catchResult());
                break;
            case "up":
            case "down":
            case "left":
            case "right":
                g.moves++;
                break;
            default:
                throw fail("未知指令 " + cmd);
        }
    }

    private boolean catchResult() {
        String mode = System.getProperty("cranemachine.stub.catch", "random");
        if ("always".equalsIgnoreCase(mode)) return true;
        if ("never".equalsIgnoreCase(mode)) return false;
        return mRandom.nextDouble() < CATCH_CHANCE;
    }

    /** The time limit grabs for the player: the game ends the same way. */
    private void timeUp(String gameId) {
        synchronized (store) {
            Store.Game g = store.games.get(gameId);
            Store.Room room = store.rooms.get(g.roomId);
            if (room.game == g) endGame(room, catchResult());
        }
    }

    /** Records the result, posts type 10 and the room status, keeps the turn for the player. */
    private void endGame(Store.Room room, boolean caught) {
        Store.Game g = room.game;
        Store.User u = store.users.get(g.userId);
        Store.Wawa w = store.wawas.get(room.wawaId);
        g.endTime = Store.now();
        g.success = caught ? "1" : "0";
        room.game = null;
        room.status = Store.ROOM_IDLE;
        room.plays++;
        if (caught) {
            room.catches++;
            Store.Prize p = new Store.Prize();
            p.id = store.nextId();
            p.userId = u.id;
            p.wawaId = w.id;
            p.gameId = g.id;
            p.ctime = g.endTime;
            p.video = g.video;
            store.prizes.put(p.id, p);
            store.addMessage(u.id, "抓中啦", "恭喜您抓中了" + w.name + "，可在我的娃娃中申请邮寄或兑换娃娃币。");
        }
        server.im.postToGroup(room.id, obj("type", 10, "user_id", u.id, "success", g.success,
                "name", u.nickname, "avatar", u.avatar, "room_id", room.id, "game_id", g.id));
        server.im.postRoomStatus(room);
        hold(room, u.id);
    }

    /** Keeps the room's turn for userId a while; then the next booked user gets it. */
    private void hold(Store.Room room, String userId) {
        room.holdUser = userId;
        room.holdUntil = System.currentTimeMillis() + HOLD_SECONDS * 1000L;
        final long until = room.holdUntil;
        server.timer.schedule(() -> {
            synchronized (store) {
                if (room.game == null && userId.equals(room.holdUser) && room.holdUntil == until) release(room);
            }
        }, HOLD_SECONDS, TimeUnit.SECONDS);
    }

    /** Releases the room when u holds its "play again" turn with no game running. */
    private boolean releaseIfHeldBy(Store.Room room, Store.User u) {
        if (!u.id.equals(room.holdUser) || room.game != null) return false;
        release(room);
        return true;
    }

    /** Ends a held turn and tells the room that it may start (type 5). */
    private void release(Store.Room room) {
        if (room.holdUser != null) room.queue.remove(room.holdUser);
        room.holdUser = null;
        giveTurn(room);
        server.im.postToGroup(room.id, obj("type", 5, "room_id", room.id));
    }

    /** A free room with a queue: the first booked user's turn (type 11 to that user). */
    private void giveTurn(Store.Room room) {
        if (room.game != null || room.holdUser != null || room.queue.isEmpty()) return;
        String next = room.queue.remove(0);
        hold(room, next);
        Store.User u = store.users.get(next);
        server.im.postToUser(u.timUid, obj("type", 11, "user_id", u.id, "room_id", room.id));
    }

    private Object videoUpload(Req r) throws Req.ApiError {
        me(r);
        Store.Game g = store.games.get(r.need("game_id"));
        if (g == null) throw fail("游戏不存在");
        Req.Upload file = r.files.get("video");
        if (file == null || file.bytes.length == 0) throw fail("没有收到视频文件");
        g.video = "http://video.crane.example/game/" + g.id + ".mp4";
        for (Store.Prize p : store.prizes.values()) {
            if (g.id.equals(p.gameId)) p.video = g.video;
        }
        return done("上传成功");
    }

    private Object exitRoom(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Room room = room(r);
        room.queue.remove(u.id);
        releaseIfHeldBy(room, u);
        return done("ok");
    }

    /** Gives up the "play again" turn. */
    private Object gameCancel(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Room room = room(r);
        releaseIfHeldBy(room, u);
        return done("ok");
    }

    /** A prize and its machines; a room id (the "your turn" message carries one) names its prize, that room first. */
    private Object wawaRoomDetail(Req r) throws Req.ApiError {
        Store.User u = me(r);
        String id = r.p("id", "");
        Store.Room room = store.rooms.get(id);
        Store.Wawa w = store.wawas.get(room != null ? room.wawaId : id);
        if (w == null) throw fail("娃娃不存在");
        Map<String, Object> item = wawaItem(w, u);
        if (room != null) {
            @SuppressWarnings("unchecked")
            List<Object> rooms = (List<Object>) item.get("room_list");
            rooms.add(0, rooms.remove(store.roomsOf(w.id).indexOf(room)));
        }
        return ok(item);
    }

    /** App-store reward code: coins, once per user and code. */
    private Object useUniqueCode(Req r) throws Req.ApiError {
        Store.User u = me(r);
        String code = r.need("reward_code");
        Integer coins = store.rewardCodes.get(code);
        if (coins == null) throw fail("兑换码无效");
        for (String[] used : store.usedRewardCodes) {
            if (used[0].equals(u.id) && used[1].equals(code)) throw fail("该兑换码已使用");
        }
        store.usedRewardCodes.add(new String[]{u.id, code});
        store.addCoin(u, coins, "兑换码奖励");
        return done("领取成功，获得" + coins + "娃娃币");
    }
}
