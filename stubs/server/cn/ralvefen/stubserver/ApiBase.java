/*
 * Stand-in for the game's backend, IM relay and control socket: helpers shared by the API
 * classes (token check, JSON building, paging, the room and prize shapes several calls answer).
 */
package cn.ralvefen.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class ApiBase {

    /** The token error the app's HttpProtocol reads. */
    static final int CODE_TOKEN = 700;

    final StubServer server;
    final Store store;

    ApiBase(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** Registers a route whose handler runs under the state lock. */
    void on(String host, String path, String name, StubServer.Route route) {
        server.on(host, path, name, r -> {
            synchronized (store) {
                return route.handle(r);
            }
        });
    }

    /** The user of the request's token; code 700 when the token is unknown. */
    Store.User me(Req r) throws Req.ApiError {
        Store.User u = store.userByToken(r.p("token"));
        if (u == null) throw new Req.ApiError(CODE_TOKEN, "登录信息已失效，请重新登录");
        return u;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return obj("code", 0, "msg", "success", "data", data);
    }

    static Map<String, Object> done(String msg) {
        return obj("code", 0, "msg", msg);
    }

    static Req.ApiError fail(String msg) {
        return new Req.ApiError(1, msg);
    }

    /** Page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = 10;
        if (page <= 0) page = 1;
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String s(long v) {
        return String.valueOf(v);
    }

    static String day(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(secs * 1000));
    }

    // ---- shapes used by several calls ----

    /** RoomInfoBean.RoomInfo as seen by user u. */
    Map<String, Object> roomInfo(Store.Room room, Store.User u) {
        Store.Wawa w = store.wawas.get(room.wawaId);
        Map<String, Object> m = obj(
                "id", room.id, "room_no", room.roomNo, "room_name", w.name,
                "needcoin", w.price, "spendcoin", w.price, "status", room.status,
                "audio_push", room.audioPush, "audio_pull", room.audioPull,
                "video1_pull", room.video1, "video2_pull", room.video2,
                "type_id", w.typeId, "count", s(room.plays), "wawa_num", s(room.catches),
                "bgmusic", "http://bgm.crane.example/bgm/room.mp3", "is_show", "1",
                "fac_id", room.facId, "device_id", room.facId, "convert", s(w.convertCoin), "max_user", "100",
                "gifticon", w.icon, "giftname", w.name, "user_id", room.game == null ? "" : room.game.userId,
                "zhuazhong_count", s(room.catches), "claw_count", s(room.plays),
                "all_wait_num", s(room.queue.size()), "img", images(w),
                "ctime", "1514736000", "proba_model", "1", "game_config_id", "1");
        if (u != null) {
            m.put("my_wait_rownum", server.game.waitRow(room, u));
            int idx = room.queue.indexOf(u.id);
            m.put("front_wait_num", idx < 0 ? room.queue.size() : idx);
        }
        if (room.game != null) {
            Store.User player = store.users.get(room.game.userId);
            m.put("now_user", obj("id", player.id, "user_nicename", player.nickname,
                    "avatar", player.avatar, "avatar_thumb", player.avatar));
            m.put("now_game", gameShape(room.game));
        }
        return m;
    }

    Map<String, Object> gameShape(Store.Game g) {
        Store.Room room = store.rooms.get(g.roomId);
        Store.Wawa w = store.wawas.get(room.wawaId);
        long use = (g.endTime == 0 ? Store.now() : g.endTime) - g.ctime;
        return obj("id", g.id, "user_id", g.userId, "room_id", g.roomId, "status", g.endTime == 0 ? "1" : "2",
                "coin", s(g.coin), "totals", s(g.moves), "success", g.success, "ctime", g.ctime,
                "gametime", s(GameApi.GAME_SECONDS), "usetime", s(use), "coin_sys_give", "0",
                "video", g.video, "img", w.icon, "name", w.name);
    }

    /** Prizes counted by kind: {kind -> count}, in the order first seen. */
    static Map<String, Integer> countByKind(List<Store.Prize> prizes) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Store.Prize p : prizes) counts.put(p.wawaId, counts.getOrDefault(p.wawaId, 0) + 1);
        return counts;
    }

    /** A user's profile with the counts of caught, given and received prizes. */
    Map<String, Object> userSummary(Store.User u) {
        return obj("user_id", u.id, "user_nicename", u.nickname, "avatar", u.avatar, "sex", u.sex,
                "total", s(store.caughtBy(u.id).size()), "ztotal", s(u.given), "gtotal", s(u.received));
    }

    static List<String> images(Store.Wawa w) {
        List<String> list = new ArrayList<>();
        list.add(w.icon);
        list.add("http://img.crane.example/wawa/" + w.id + "_detail.png");
        return list;
    }

    /** NewHomeItemEntity.WawaItemEntity: a prize and its machines. */
    Map<String, Object> wawaItem(Store.Wawa w, Store.User u) {
        List<Object> roomList = new ArrayList<>();
        int waiting = 0;
        int status = Store.ROOM_MAINTENANCE;
        for (Store.Room r : store.roomsOf(w.id)) {
            roomList.add(roomInfo(r, u));
            if (r.status == Store.ROOM_IDLE) waiting++;
            if (r.status == Store.ROOM_IDLE || (r.status == Store.ROOM_GAMING && status != Store.ROOM_IDLE)) status = r.status;
        }
        return obj("id", w.id, "status", s(status), "giftname", w.name, "spendcoin", s(w.price),
                "gifticon", w.icon, "waiting_room", s(waiting), "all_room", s(roomList.size()),
                "hotImg", w.hot ? "http://img.crane.example/badge/hot.png" : "", "room_type", w.typeId,
                "room_list", roomList);
    }

    /** A won prize in the shape of MyChildItemBean.DataBean. */
    Map<String, Object> prizeItem(Store.Prize p) {
        Store.Wawa w = store.wawas.get(p.wawaId);
        return obj("w_id", p.id, "status", p.status, "giftname", w.name, "gifticon", w.icon,
                "ctime", s(p.ctime), "video", p.video, "needcoin", s(w.convertCoin),
                "del_time_str", day(p.ctime + 30L * 24 * 3600), "is_receive", p.fromUser.isEmpty() ? 0 : 1);
    }
}
