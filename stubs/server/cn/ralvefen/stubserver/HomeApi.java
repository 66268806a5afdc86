/*
 * Stand-in for the game's backend, IM relay and control socket: the home and common calls of
 * CommonProto (http://api.crane.example/api/index/api, chosen by api_name).
 */
package cn.ralvefen.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HomeApi extends ApiBase {

    private static final String H = StubServer.HOST_API;
    private static final String P = "/api/index/api";
    /** Coins for day 1..7 of a sign-in round. */
    private static final int[] SIGN_COINS = {5, 5, 10, 10, 15, 15, 30};

    HomeApi(StubServer server) {
        super(server);
        on(H, P, "getConfig", this::getConfig);
        on(H, P, "new_list", this::newList);
        on(H, P, "get_new_notice", this::getNewNotice);
        on(H, P, "homeHot", this::homeHot);
        on(H, P, "signRewardList", this::signRewardList);
        on(H, P, "daySign", this::daySign);
        on(H, P, "game_audience", this::gameAudience);
        on(H, P, "get_service_switch", this::serviceSwitch);
        on(H, P, "getPersonServiceList", this::personServiceList);
        on(H, P, "sendPersonService", this::sendPersonService);
        on(H, P, "audience_detail", this::audienceDetail);
        on(H, P, "audience_wawa", this::audienceWawa);
        on(H, P, "canSendList", this::canSendList);
        on(H, P, "sendGift", this::sendGift);
    }

    /** SysConfigBean; is_audit 1 shows the phone login. */
    private Object getConfig(Req r) {
        String qr = "http://api.example/share/html/qr_code.html";
        return ok(obj("is_forced", 0, "qr_code", qr, "register_coin", s(Store.REGISTER_COIN), "is_audit", 1,
                "duo_wawa", obj("url", "http://api.crane.example/event/duowawa.html", "is_show", "1"),
                "invite", obj("str", "邀请好友填写邀请码，双方各得" + LoginApi.INVITE_REWARD + "娃娃币",
                        "num", s(LoginApi.INVITE_REWARD), "unit", "娃娃币",
                        "register_coin", s(Store.REGISTER_COIN), "qr_code", qr)));
    }

    /** NewHomeItemEntity: prizes of a tab (all for an empty tab), 10 a page. */
    private Object newList(Req r) {
        Store.User u = store.userByToken(r.p("token"));
        String type = r.p("roomType", "");
        List<Object> items = new ArrayList<>();
        for (Store.Wawa w : store.wawas.values()) {
            if (type.isEmpty() || type.equals(w.typeId)) items.add(wawaItem(w, u));
        }
        List<Object> types = new ArrayList<>();
        for (Store.RoomType t : store.roomTypes) {
            types.add(obj("id", t.id, "name", t.name, "sort_id", t.id, "ctime", "1514736000"));
        }
        return obj("code", 0, "msg", "success", "room_type", type,
                "data", page(items, r.intP("page", 1), r.intP("pageSize", 10)), "room_type_list", types);
    }

    private Object getNewNotice(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Notice n : store.notices) list.add(obj("id", n.id, "avatar", n.avatar, "content", n.content));
        return ok(list);
    }

    /** Banners: one opens a prize's room (event type 3), one the coin shop (type 4). */
    private Object homeHot(Req r) {
        List<Object> slides = new ArrayList<>();
        Store.Wawa first = store.wawas.values().iterator().next();
        slides.add(obj("slide_pic", "http://img.crane.example/banner/1.png", "slide_content", "热门娃娃 " + first.name,
                "slide_url", "", "event", obj("messageType", 3, "data", obj("targetId", first.id, "url", ""))));
        slides.add(obj("slide_pic", "http://img.crane.example/banner/2.png", "slide_content", "充值有礼",
                "slide_url", "", "event", obj("messageType", 4, "data", obj("targetId", "", "url", ""))));
        return ok(obj("slide", slides));
    }

    private boolean signedToday(Store.User u) {
        return day(Store.now()).equals(u.lastSignDay);
    }

    /** Days signed in the current round; a missed day starts a new round. */
    private int signedDays(Store.User u) {
        if (u.lastSignDay.isEmpty()) return 0;
        String yesterday = day(Store.now() - 24 * 3600);
        if (!signedToday(u) && !yesterday.equals(u.lastSignDay)) return 0;
        return u.signDays;
    }

    /** SignListBean: seven days, 1 signed, 2 today (not yet signed), 0 later. */
    private Object signRewardList(Req r) throws Req.ApiError {
        Store.User u = me(r);
        int done = signedDays(u);
        if (done >= 7 && !signedToday(u)) done = 0;
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            int state = i < done ? 1 : (i == done && !signedToday(u) ? 2 : 0);
            days.add(obj("is_signed", state, "reward_coin", s(SIGN_COINS[i])));
        }
        return obj("code", 0, "msg", "success", "title", "每日签到", "is_signed", signedToday(u) ? "1" : "0",
                "des", "已连续签到" + done + "天", "data", days);
    }

    private Object daySign(Req r) throws Req.ApiError {
        Store.User u = me(r);
        if (signedToday(u)) throw fail("今天已经签到过了");
        int done = signedDays(u);
        if (done >= 7) done = 0;
        int coins = SIGN_COINS[done];
        u.signDays = done + 1;
        u.lastSignDay = day(Store.now());
        store.addCoin(u, coins, "签到奖励");
        return obj("code", 0, "msg", "签到成功", "title", "签到成功，获得" + coins + "娃娃币",
                "is_signed", "1", "des", "已连续签到" + u.signDays + "天");
    }

    /** AudienceListBean: the members of the room's IM group. */
    private Object gameAudience(Req r) throws Req.ApiError {
        me(r);
        List<Store.User> users = server.im.audience(r.need("roomId"));
        List<Object> list = new ArrayList<>();
        for (Store.User u : users) list.add(obj("user_id", u.id, "user_nicename", u.nickname, "avatar", u.avatar));
        return obj("code", 0, "msg", "success", "total", users.size(), "data", page(list, 1, 20));
    }

    private Object serviceSwitch(Req r) {
        return ok(obj("service_switch", "1"));
    }

    private static final String[] SERVICE_ITEMS = {"机器卡住了", "抓中没有掉落", "视频卡顿", "其他问题"};

    private Object personServiceList(Req r) throws Req.ApiError {
        me(r);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < SERVICE_ITEMS.length; i++) list.add(obj("id", s(i + 1), "title", SERVICE_ITEMS[i]));
        return ok(list);
    }

    private Object sendPersonService(Req r) throws Req.ApiError {
        me(r);
        String id = r.need("id");
        int idx = Integer.parseInt(id) - 1;
        if (idx < 0 || idx >= SERVICE_ITEMS.length) throw fail("问题不存在");
        return done("已通知客服，请稍候");
    }

    private Store.User other(Req r) throws Req.ApiError {
        Store.User u = store.users.get(r.p("userId", ""));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    private Object audienceDetail(Req r) throws Req.ApiError {
        me(r);
        Store.User u = other(r);
        return ok(userSummary(u));
    }

    /** AudienceWawaBean: prizes the user caught, newest first, 10 a page. */
    private Object audienceWawa(Req r) throws Req.ApiError {
        me(r);
        Store.User u = other(r);
        List<Object> list = new ArrayList<>();
        for (Store.Prize p : store.caughtBy(u.id)) {
            Store.Wawa w = store.wawas.get(p.wawaId);
            list.add(0, obj("id", p.id, "giftname", w.name, "gifticon", w.icon, "ctime", s(p.ctime), "video", p.video));
        }
        return ok(page(list, r.intP("page", 1), 10));
    }

    /** CansendBean: my prizes in stock, by kind. */
    private Object canSendList(Req r) throws Req.ApiError {
        Store.User me = me(r);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : countByKind(store.prizesOf(me.id, Store.PRIZE_IN_STOCK)).entrySet()) {
            Store.Wawa w = store.wawas.get(e.getKey());
            list.add(obj("id", w.id, "giftname", w.name, "gifticon", w.icon, "num", e.getValue()));
        }
        return ok(list);
    }

    /** Gives one prize of kind id (a CansendBean item) to userId. */
    private Object sendGift(Req r) throws Req.ApiError {
        Store.User me = me(r);
        Store.User to = other(r);
        if (to == me) throw fail("不能赠送给自己");
        String kind = r.need("id");
        for (Store.Prize p : store.prizesOf(me.id, Store.PRIZE_IN_STOCK)) {
            if (p.wawaId.equals(kind)) {
                p.userId = to.id;
                p.fromUser = me.id;
                me.given++;
                to.received++;
                Store.Wawa w = store.wawas.get(kind);
                store.addMessage(to.id, "收到赠送", me.nickname + " 送给您一个" + w.name);
                return done("赠送成功");
            }
        }
        throw fail("没有可赠送的娃娃");
    }
}
