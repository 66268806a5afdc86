/*
 * Stand-in for the game's backend, IM relay and control socket: the personal-centre calls of
 * MineNetWorkHttp (host api.crane.example): profile, coins and orders, prizes, shipping,
 * addresses, messages, gifts, settings. Billing never pays: every order stays unpaid.
 */
package cn.ralvefen.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

class MineApi extends ApiBase {

    private static final String H = StubServer.HOST_API;
    private static final String REC = "/index.php";
    private static final String WAWA = "/api/mywawa/api";
    private static final String UCODE = "/api/usercode/api";
    private static final String PUB = "/api/public";
    private static final String SET = "/api/set/api";
    private static final String ADDR = "/api/addr/api";
    /** A shipment is sent this long after it was asked for. */
    private static final int SHIP_SECONDS = 10;

    MineApi(StubServer server) {
        super(server);
        on(H, REC, "get_pay_res", this::payResult);
        on(H, REC, "gold", this::gold);
        on(H, REC, "recordList", this::recordList);
        on(H, REC, "recordDetails", this::recordDetails);
        on(H, REC, "bodyBill", this::bodyBill);
        on(H, REC, "convertNum", this::convertNum);
        on(H, REC, "giftList", this::giftList);
        on(H, REC, "mailGift", this::mailGift);
        on(H, REC, "giftConverList", this::giftConverList);
        on(H, REC, "convertList", this::convertList);
        on(H, REC, "giftDetails", this::giftDetails);
        on(H, REC, "sameGfitList", this::sameGiftList);
        on(H, REC, "bodyNum", this::bodyNum);
        on(H, REC, "giftConvert", this::giftConvert);
        on(H, REC, "recharge", this::recharge);
        on(H, REC, "get_paytype_list", this::payTypes);
        on(H, WAWA, "get_info", this::childTop);
        on(H, WAWA, "my", this::childList);
        on(H, WAWA, "wawa_detail", this::childDetail);
        on(H, WAWA, "game_history", this::gameHistory);
        on(H, WAWA, "game_detail", this::gameDetail);
        on(H, WAWA, "add_appeal", this::addAppeal);
        on(H, WAWA, "appeal_list", this::appealList);
        on(H, WAWA, "get_wawa_list", this::wawaList);
        on(H, WAWA, "set_coin", this::setCoin);
        on(H, WAWA, "mail", this::mailList);
        on(H, WAWA, "set_mail", this::setMail);
        on(H, UCODE, "get_code", this::userCode);
        on(H, UCODE, "get_code_config", this::userCode);
        on(H, UCODE, "get_version", this::version);
        on(H, PUB, "User.getBaseInfo", this::baseInfo);
        on(H, PUB, "user.updateFields", this::updateFields);
        on(H, PUB, "user.updateAvatar", this::updateAvatar);
        on(H, "/api/notice/api", "get_notice_list", this::noticeList);
        on(H, "/api/notice/api", "get_notice_info", this::noticeInfo);
        on(H, "/api/feedback/api", "feedback", this::feedback);
        on(H, "/api/waybill/api", "waybill_list", this::waybillList);
        on(H, "/api/waybill/api", "confirm", this::confirm);
        on(H, ADDR, "addr_list", this::addrList);
        on(H, ADDR, "addr_add", this::addrSave);
        on(H, ADDR, "addr_update", this::addrSave);
        on(H, ADDR, "addr_del", this::addrDel);
        on(H, SET, "trans", r -> setting(r, "lan"));
        on(H, SET, "bgmusic", r -> setting(r, "bgmusic"));
        on(H, SET, "yx", r -> setting(r, "yx"));
        on(H, SET, "get_faq", r -> text(r, "常见问题", "1. 每局游戏消耗娃娃币，抓中的娃娃可以申请邮寄或兑换娃娃币。\n2. 游戏时间为30秒，时间到自动下爪。"));
        // The login screen shows the agreement before any token exists.
        on(H, SET, "get_user_agreement", r -> ok(obj("title", "用户协议", "content", "欢迎使用娃娃机。使用本应用即表示您同意遵守本协议。")));
        on(H, SET, "get_know", r -> text(r, "玩法介绍", "进入房间后点击开始，用方向键移动爪子，点击抓取按钮下爪。"));
        on(H, SET, "get_company_name", this::companyName);
    }

    // ---- coins and orders ----

    /** Orders are never paid here. */
    private Object payResult(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Order o = store.orders.get(r.p("pay_id", ""));
        if (o == null || !o.userId.equals(u.id)) throw fail("订单不存在");
        if (!"1".equals(o.status)) throw fail("订单未支付");
        return done("支付成功");
    }

    private boolean hasPaid(Store.User u) {
        for (Store.Order o : store.orders.values()) {
            if (o.userId.equals(u.id) && "1".equals(o.status)) return true;
        }
        return false;
    }

    /** ChargeMoneyBean: packages, presents, balance; the first-charge bonus until a paid order. */
    private Object gold(Req r) throws Req.ApiError {
        Store.User u = me(r);
        // A test holds the answer back with this property, as a slow network would.
        while (Boolean.getBoolean("cranemachine.stub.gold.hold")) LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(20));
        boolean first = !hasPaid(u);
        List<Object> charge = new ArrayList<>();
        List<Object> presenter = new ArrayList<>();
        for (Store.Charge c : store.charges.values()) {
            int firstGive = first && "1".equals(c.id) ? c.coin : 0;
            if (c.present) {
                presenter.add(obj("charge_id", c.id, "name", c.name, "number", "1", "img", c.img, "money", c.money,
                        "bodyCoin", s(c.coin), "give_coin", s(c.giveCoin), "claw", "0"));
            } else {
                charge.add(obj("money", c.money, "charge_id", c.id, "bodycoin", c.coin, "claw", "0",
                        "firstgive", firstGive, "give_coin", c.giveCoin));
            }
        }
        Store.Charge one = store.charges.get("1");
        return ok(obj("coin", s(u.coin), "user_id", u.id, "charge", charge, "presenter", presenter,
                "firstgive", first ? obj("money", one.money, "firstgive", s(one.coin)) : null));
    }

    private static final String[][] PAY_TYPES = {
            {"1", "微信支付"}, {"2", "支付宝"}, {"3", "PayPal"}, {"5", "网页支付"}};

    private Object payTypes(Req r) throws Req.ApiError {
        me(r);
        List<Object> list = new ArrayList<>();
        for (String[] t : PAY_TYPES) {
            list.add(obj("id", t[0], "paytype", t[1], "icon", "http://img.crane.example/pay/" + t[0] + ".png"));
        }
        return ok(list);
    }

    /** Makes an unpaid order and answers what the chosen pay type's bean reads. */
    private Object recharge(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Charge c = store.charges.get(r.p("coin_id", ""));
        if (c == null) throw fail("充值套餐不存在");
        Store.Order o = new Store.Order();
        o.id = "P" + store.nextId();
        o.userId = u.id;
        o.payType = r.p("type", "1");
        o.money = c.money;
        o.coin = c.coin + c.giveCoin;
        o.ctime = Store.now();
        store.orders.put(o.id, o);
        switch (o.payType) {
            case "1":
                // The paySign here is a fixed word, not a signature over these fields. The WeChat
                // SDK on the phone therefore cannot finish a payment with this answer, whereas a
                // real backend has to return a signed request for WeChat to accept it.
                return obj("code", 0, "msg", "success", "pay_id", o.id, "data", obj("appid", "YOUR_WECHAT_APP_ID",
                        "partnerid", "1900000000", "prepayid", "wx" + o.id, "package", "Sign=WXPay",
                        "noncestr", Long.toHexString(o.ctime * 31), "timestamp", s(o.ctime), "paySign", "stub"));
            case "2":
                return obj("code", 0, "msg", "success", "pay_id", o.id,
                        "data", obj("paycode", "out_trade_no=" + o.id + "&total_amount=" + o.money));
            case "3":
                return obj("code", 0, "msg", "success", "pay_id", o.id, "data", obj("money", o.money, "oid", o.id,
                        "notifyurl", "http://api.crane.example/pay/paypal_notify"));
            default:
                return obj("code", 0, "msg", "success", "pay_id", o.id,
                        "pay_url", "http://pay.crane.example/pay.html?pay_id=" + o.id);
        }
    }

    private List<Store.Order> ordersOf(Store.User u) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : store.orders.values()) {
            if (o.userId.equals(u.id)) list.add(0, o);
        }
        return list;
    }

    private Object recordList(Req r) throws Req.ApiError {
        Store.User u = me(r);
        List<Object> list = new ArrayList<>();
        for (Store.Order o : ordersOf(u)) {
            list.add(obj("o_id", o.id, "ctime", s(o.ctime), "money", o.money, "log", "充值" + o.coin + "娃娃币",
                    "status", o.status, "type", o.payType));
        }
        return ok(page(list, r.intP("page", 1), r.intP("size", 10)));
    }

    private Object recordDetails(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Order o = store.orders.get(r.p("o_id", ""));
        if (o == null || !o.userId.equals(u.id)) throw fail("订单不存在");
        String payType = "";
        for (String[] t : PAY_TYPES) if (t[0].equals(o.payType)) payType = t[1];
        return ok(obj("o_id", o.id, "money", o.money, "coin", s(o.coin), "paytype", payType, "status", o.status,
                "ctime", s(o.ctime), "log", "充值" + o.coin + "娃娃币"));
    }

    /** MyBillBean: coin changes, newest first. */
    private Object bodyBill(Req r) throws Req.ApiError {
        Store.User u = me(r);
        List<Object> list = new ArrayList<>();
        for (Store.Bill b : store.bills) {
            if (b.userId.equals(u.id)) {
                list.add(0, obj("id", b.id, "title", b.title, "coin", (b.coin > 0 ? "+" : "") + b.coin, "ctime", s(b.ctime)));
            }
        }
        return ok(page(list, r.intP("page", 1), r.intP("size", 10)));
    }

    // ---- prizes ----

    private Object childTop(Req r) throws Req.ApiError {
        Store.User u = me(r);
        return obj("code", 0, "msg", "success", "mail_notice", "满2个娃娃包邮，申请后" + SHIP_SECONDS + "秒内发货",
                "data", userSummary(u));
    }

    /** MyChildItemBean: my prizes of a status ("" or -1 for all), newest first. */
    private Object childList(Req r) throws Req.ApiError {
        Store.User u = me(r);
        String status = r.p("status", "");
        boolean all = status.isEmpty() || "-1".equals(status);
        List<Object> list = new ArrayList<>();
        for (Store.Prize p : store.prizesOf(u.id, all ? null : status)) list.add(0, prizeItem(p));
        return ok(page(list, r.intP("page", 1), r.intP("size", 10)));
    }

    private Store.Prize myPrize(Store.User u, String id) throws Req.ApiError {
        Store.Prize p = store.prizes.get(id == null ? "" : id);
        if (p == null || !p.userId.equals(u.id)) throw fail("娃娃不存在");
        return p;
    }

    private Object childDetail(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Prize p = myPrize(u, r.p("wawa_id"));
        Store.Wawa w = store.wawas.get(p.wawaId);
        Store.Waybill wb = store.waybills.get(p.waybillNo);
        Store.User from = store.users.get(p.fromUser.isEmpty() ? u.id : p.fromUser);
        return ok(obj("id", p.id, "old_id", p.gameId, "msg", "", "status", p.status, "gifticon", w.icon,
                "giftname", w.name, "ctime", s(p.ctime), "remarks", wb == null ? "" : wb.remark,
                "express", wb == null ? "" : wb.express, "ex_num", wb == null ? "" : wb.exNum,
                "is_receive", p.fromUser.isEmpty() ? "0" : "1", "nums", 1,
                "source", obj("uid", from.id, "user_nicename", from.nickname, "avatar_thumb", from.avatar)));
    }

    /** Prizes named by a list: "prizeId,…" or "wawaId:count,…" (in stock only). */
    private List<Store.Prize> pickPrizes(Store.User u, String wList) throws Req.ApiError {
        List<Store.Prize> picked = new ArrayList<>();
        for (String item : wList.split(",")) {
            item = item.trim();
            if (item.isEmpty()) continue;
            String[] kv = item.split(":");
            Store.Prize single = store.prizes.get(kv[0]);
            if (single != null && kv.length == 1) {
                if (!single.userId.equals(u.id) || !Store.PRIZE_IN_STOCK.equals(single.status)) {
                    throw fail("娃娃不可用");
                }
                if (!picked.contains(single)) picked.add(single);
                continue;
            }
            int count = kv.length > 1 ? Integer.parseInt(kv[1].trim()) : 1;
            for (Store.Prize p : store.prizesOf(u.id, Store.PRIZE_IN_STOCK)) {
                if (count > 0 && p.wawaId.equals(kv[0]) && !picked.contains(p)) {
                    picked.add(p);
                    count--;
                }
            }
            if (count > 0) throw fail("娃娃数量不足");
        }
        if (picked.isEmpty()) throw fail("请选择娃娃");
        return picked;
    }

    /** In-stock prizes by kind: {kind -> count}. */
    private Map<String, Integer> stockByKind(Store.User u) {
        return countByKind(store.prizesOf(u.id, Store.PRIZE_IN_STOCK));
    }

    /** DialogExchangeGiftBean: what can be exchanged for coins. */
    private Object wawaList(Req r) throws Req.ApiError {
        Store.User u = me(r);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : stockByKind(u).entrySet()) {
            Store.Wawa w = store.wawas.get(e.getKey());
            list.add(obj("wawa_id", w.id, "giftname", w.name, "gifticon", w.icon, "needcoin", w.convertCoin,
                    "num", e.getValue()));
        }
        return ok(list);
    }

    /** Exchanges the listed prizes for their coins. */
    private Object setCoin(Req r) throws Req.ApiError {
        Store.User u = me(r);
        int coins = 0;
        for (Store.Prize p : pickPrizes(u, r.need("w_list"))) {
            p.status = Store.PRIZE_EXCHANGED;
            coins += store.wawas.get(p.wawaId).convertCoin;
        }
        store.addCoin(u, coins, "娃娃兑换娃娃币");
        return done("兑换成功，获得" + coins + "娃娃币");
    }

    /** SendChildBean: the listed prizes, by kind, before asking for shipping. */
    private Object mailList(Req r) throws Req.ApiError {
        Store.User u = me(r);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : countByKind(pickPrizes(u, r.need("w_list"))).entrySet()) {
            list.add(obj("wawa_id", e.getKey(), "giftname", store.wawas.get(e.getKey()).name, "num", e.getValue()));
        }
        return ok(list);
    }

    /** Asks to ship the listed prizes to an address: a waybill, sent a little later. */
    private Object setMail(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Address a = store.addresses.get(r.p("addr_id", ""));
        if (a == null || !a.userId.equals(u.id)) throw fail("请选择收货地址");
        List<Store.Prize> list = pickPrizes(u, r.need("w_list"));
        Store.Waybill wb = new Store.Waybill();
        wb.no = "W" + store.nextId();
        wb.userId = u.id;
        wb.ctime = Store.now();
        wb.username = a.username;
        wb.mobile = a.mobile;
        wb.addr = a.addr + " " + a.addrInfo;
        wb.remark = r.p("remark", "");
        for (Store.Prize p : list) {
            p.status = Store.PRIZE_TO_SHIP;
            p.waybillNo = wb.no;
            wb.prizeIds.add(p.id);
        }
        store.waybills.put(wb.no, wb);
        // No courier is involved. The timer marks the waybill sent after SHIP_SECONDS, with an
        // invented express name and a number built from the waybill number, where a real shipment
        // gets its tracking data from the carrier.
        server.timer.schedule(() -> ship(wb), SHIP_SECONDS, TimeUnit.SECONDS);
        return done("申请成功，我们会尽快发货");
    }

    private void ship(Store.Waybill wb) {
        synchronized (store) {
            if (!"0".equals(wb.status)) return;
            wb.status = "1";
            wb.express = "测试快递";
            wb.exNum = "EX" + wb.no.substring(1) + "00";
            for (String id : wb.prizeIds) store.prizes.get(id).status = Store.PRIZE_SHIPPED;
            store.addMessage(wb.userId, "发货通知", "您的娃娃已发货，运单号 " + wb.exNum);
        }
    }

    private Object waybillList(Req r) throws Req.ApiError {
        Store.User u = me(r);
        List<Object> list = new ArrayList<>();
        for (Store.Waybill wb : store.waybills.values()) {
            if (!wb.userId.equals(u.id)) continue;
            List<Store.Prize> shipped = new ArrayList<>();
            for (String id : wb.prizeIds) shipped.add(store.prizes.get(id));
            List<Object> gifts = new ArrayList<>();
            for (Map.Entry<String, Integer> e : countByKind(shipped).entrySet()) {
                Store.Wawa w = store.wawas.get(e.getKey());
                gifts.add(obj("giftname", w.name, "gifticon", w.icon, "num", e.getValue()));
            }
            list.add(0, obj("waybillno", wb.no, "status", wb.status, "ctime", s(wb.ctime), "express", wb.express,
                    "ex_num", wb.exNum, "username", wb.username, "mobile", wb.mobile, "addr", wb.addr, "gifts", gifts));
        }
        return ok(page(list, r.intP("page", 1), r.intP("pagesize", 10)));
    }

    private Object confirm(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Waybill wb = store.waybills.get(r.p("waybillno", ""));
        if (wb == null || !wb.userId.equals(u.id)) throw fail("运单不存在");
        if (!"1".equals(wb.status)) throw fail("0".equals(wb.status) ? "尚未发货" : "已确认收货");
        wb.status = "2";
        for (String id : wb.prizeIds) store.prizes.get(id).status = Store.PRIZE_RECEIVED;
        return done("已确认收货");
    }

    // ---- game records ----

    private Map<String, Object> gameRecord(Store.Game g) {
        Store.Wawa w = store.wawas.get(store.rooms.get(g.roomId).wawaId);
        return obj("hid", g.id, "name", w.name, "ctime", s(g.ctime), "success", g.success, "img", w.icon);
    }

    private Object gameHistory(Req r) throws Req.ApiError {
        Store.User u = me(r);
        List<Object> list = new ArrayList<>();
        for (Store.Game g : store.games.values()) {
            if (g.userId.equals(u.id) && g.endTime > 0) list.add(0, gameRecord(g));
        }
        return ok(page(list, r.intP("page", 1), r.intP("size", 10)));
    }

    private Store.Game myGame(Store.User u, String hid) throws Req.ApiError {
        Store.Game g = store.games.get(hid == null ? "" : hid);
        if (g == null || !g.userId.equals(u.id)) throw fail("游戏记录不存在");
        return g;
    }

    private Object gameDetail(Req r) throws Req.ApiError {
        Store.Game g = myGame(me(r), r.p("hid"));
        Map<String, Object> m = gameRecord(g);
        m.put("video", g.video);
        return ok(m);
    }

    private static final String[] APPEAL_REASONS = {"抓中了但没有算", "机器故障", "视频卡顿无法操作", "其他"};

    private Object appealList(Req r) throws Req.ApiError {
        me(r);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < APPEAL_REASONS.length; i++) list.add(obj("id", s(i + 1), "text", APPEAL_REASONS[i]));
        return ok(list);
    }

    private Object addAppeal(Req r) throws Req.ApiError {
        Store.Game g = myGame(me(r), r.p("hid"));
        if (!g.appeal.isEmpty()) throw fail("该局已申诉，请耐心等待处理");
        g.appeal = r.need("appeal_type");
        return done("申诉已提交，我们会尽快处理");
    }

    // ---- gifts (exchanged with prizes) ----

    private Map<String, Object> giftShape(Store.Gift g) {
        return obj("gift_id", g.id, "name", g.name, "img", g.img, "need_num", g.needNum);
    }

    private Object convertNum(Req r) throws Req.ApiError {
        return ok(obj("num", store.prizesOf(me(r).id, Store.PRIZE_IN_STOCK).size()));
    }

    private Object convertList(Req r) throws Req.ApiError {
        me(r);
        List<Object> list = new ArrayList<>();
        for (Store.Gift g : store.gifts.values()) list.add(giftShape(g));
        return ok(page(list, r.intP("page", 1), r.intP("size", 10)));
    }

    private Store.Gift gift(Req r) throws Req.ApiError {
        Store.Gift g = store.gifts.get(r.p("gift_id", ""));
        if (g == null) throw fail("礼品不存在");
        return g;
    }

    private Object giftDetails(Req r) throws Req.ApiError {
        me(r);
        Store.Gift g = gift(r);
        Map<String, Object> m = giftShape(g);
        m.put("content", g.content);
        return ok(m);
    }

    /** Other gifts of the shop. */
    private Object sameGiftList(Req r) throws Req.ApiError {
        me(r);
        Store.Gift g = gift(r);
        List<Object> list = new ArrayList<>();
        for (Store.Gift other : store.gifts.values()) if (other != g) list.add(giftShape(other));
        return ok(page(list, r.intP("page", 1), r.intP("size", 10)));
    }

    /** BodyNumListBean: my prizes in stock by kind, to pay for a gift. */
    private Object bodyNum(Req r) throws Req.ApiError {
        Store.User u = me(r);
        gift(r);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : stockByKind(u).entrySet()) {
            list.add(obj("body_id", e.getKey(), "name", store.wawas.get(e.getKey()).name, "num", e.getValue()));
        }
        return ok(list);
    }

    /** Exchanges need_num prizes (body_id × body_num, or the w_list) for one gift. */
    private Object giftConvert(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Gift g = gift(r);
        String wList = r.p("w_list");
        if (wList == null) wList = r.need("body_id") + ":" + r.need("body_num");
        else if (wList.matches("\\d+") && store.prizes.get(wList) == null) wList = anyPrizes(u, Integer.parseInt(wList));
        List<Store.Prize> list = pickPrizes(u, wList);
        if (list.size() < g.needNum) throw fail("需要" + g.needNum + "个娃娃才能兑换");
        for (Store.Prize p : list.subList(0, g.needNum)) p.status = Store.PRIZE_EXCHANGED;
        Store.OwnedGift og = new Store.OwnedGift();
        og.id = store.nextId();
        og.userId = u.id;
        og.giftId = g.id;
        og.ctime = Store.now();
        store.ownedGifts.put(og.id, og);
        return done("兑换成功");
    }

    /** A list of any n in-stock prizes. */
    private String anyPrizes(Store.User u, int n) {
        List<String> ids = new ArrayList<>();
        for (Store.Prize p : store.prizesOf(u.id, Store.PRIZE_IN_STOCK)) if (ids.size() < n) ids.add(p.id);
        return ids.isEmpty() ? "" : String.join(",", ids);
    }

    /** ConvertListBean: my gifts of a status. */
    private Object giftList(Req r) throws Req.ApiError {
        Store.User u = me(r);
        // A test makes the list fail with this property, as a busy server would.
        if (Boolean.getBoolean("cranemachine.stub.giftList.fail")) throw fail("服务器繁忙");
        String type = r.p("type", "");
        List<Object> list = new ArrayList<>();
        for (Store.OwnedGift og : store.ownedGifts.values()) {
            if (!og.userId.equals(u.id) || (!type.isEmpty() && !type.equals(og.status))) continue;
            Store.Gift g = store.gifts.get(og.giftId);
            list.add(0, obj("id", og.id, "gift_id", g.id, "name", g.name, "img", g.img, "status", og.status,
                    "ctime", s(og.ctime)));
        }
        return ok(page(list, r.intP("page", 1), r.intP("size", 10)));
    }

    private Object giftConverList(Req r) throws Req.ApiError {
        Store.User u = me(r);
        List<Object> list = new ArrayList<>();
        for (Store.OwnedGift og : store.ownedGifts.values()) {
            if (!og.userId.equals(u.id)) continue;
            Store.Gift g = store.gifts.get(og.giftId);
            list.add(0, obj("gift_id", g.id, "name", g.name, "img", g.img, "ctime", s(og.ctime)));
        }
        return ok(page(list, r.intP("page", 1), r.intP("size", 10)));
    }

    /** Mails my kept gifts (gift_id: one or more of my gift ids, comma separated). */
    private Object mailGift(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Address a = store.addresses.get(r.p("address_id", ""));
        if (a == null || !a.userId.equals(u.id)) throw fail("请选择收货地址");
        List<Store.OwnedGift> list = new ArrayList<>();
        for (String id : r.need("gift_id").split(",")) {
            Store.OwnedGift og = store.ownedGifts.get(id.trim());
            if (og == null || !og.userId.equals(u.id) || !"0".equals(og.status)) throw fail("礼品不可邮寄");
            list.add(og);
        }
        for (Store.OwnedGift og : list) og.status = "1";
        return done("申请邮寄成功");
    }

    // ---- profile ----

    private Object userCode(Req r) throws Req.ApiError {
        Store.User u = me(r);
        int invited = 0;
        for (Store.User other : store.users.values()) if (u.twoNumber.equals(other.inputCode)) invited++;
        int reward = LoginApi.INVITE_REWARD;
        return ok(obj("loginbonus", s(reward), "str", "好友填写您的邀请码，双方各得" + reward + "娃娃币",
                "invite_str", "已邀请" + invited + "人"));
    }

    private Object version(Req r) {
        return ok(obj("apk_ver", "1", "apk_url", "http://cdn.crane.example/app/cranemachine.apk",
                "app_update_content", "", "app_ver_name", "1.0"));
    }

    /** GetInfoBean of uid (my own when uid is missing). */
    private Object baseInfo(Req r) throws Req.ApiError {
        Store.User me = me(r);
        Store.User u = store.users.get(r.p("uid", ""));
        if (u == null) u = me;
        int prizes = store.prizesOf(u.id, Store.PRIZE_IN_STOCK).size();
        int billCount = 0;
        for (Store.Bill b : store.bills) if (b.userId.equals(u.id)) billCount++;
        int giftCount = 0;
        for (Store.OwnedGift og : store.ownedGifts.values()) if (og.userId.equals(u.id)) giftCount++;
        Map<String, Object> d = obj("id", u.id, "user_login", u.login == null ? "" : u.login,
                "user_nicename", u.nickname, "avatar", u.avatar, "avatar_thumb", u.avatar, "sex", u.sex,
                "signature", "", "user_status", u.banned ? "0" : "1", "user_type", "2",
                "create_time", s(u.createTime), "last_login_time", s(u.lastOnline), "coin", s(u.coin),
                "mobile", u.login == null ? "" : u.login, "openid", u.openid == null ? "" : u.openid,
                "user_setting", obj("bgmusic", u.bgmusic, "lan", u.lan, "yx", u.yx),
                "coin_bill_count", billCount, "wawa_count", prizes, "gift_count", giftCount,
                "giftcount", s(giftCount), "noread", store.unreadOf(u.id), "input_code", u.inputCode,
                "is_code", u.inputCode.isEmpty() ? "0" : "1", "bonus_day", s(u.signDays),
                "bonus_time", u.lastSignDay, "iszombie", "0", "isvip", 0, "lives", 0);
        if (u == me) d.put("token", u.token);
        return ok(d);
    }

    /** fields is a JSON object: user_nicename, sex, androidtoken. */
    private Object updateFields(Req r) throws Req.ApiError {
        Store.User u = me(r);
        JsonObject fields;
        try {
            JsonElement e = JsonParser.parseString(r.need("fields"));
            fields = e.getAsJsonObject();
        } catch (RuntimeException e) {
            throw fail("参数格式错误");
        }
        if (fields.has("user_nicename")) {
            String name = fields.get("user_nicename").getAsString().trim();
            if (name.isEmpty()) throw fail("昵称不能为空");
            u.nickname = name;
        }
        if (fields.has("sex")) u.sex = fields.get("sex").getAsString();
        if (fields.has("androidtoken")) u.androidToken = fields.get("androidtoken").getAsString();
        return done("修改成功");
    }

    private Object updateAvatar(Req r) throws Req.ApiError {
        Store.User u = me(r);
        // The upload is only checked for being present and non-empty. Its bytes are then dropped,
        // so the new avatar URL points at no stored picture, unlike a real avatar upload, whose
        // returned URL serves the image that was sent.
        Req.Upload file = r.files.get("file");
        if (file == null || file.bytes.length == 0) throw fail("请选择头像图片");
        u.avatar = "http://img.crane.example/avatar/" + u.id + "_" + store.nextId() + ".png";
        return ok(obj("avatar", u.avatar, "avatar_thumb", u.avatar));
    }

    private Object setting(Req r, String which) throws Req.ApiError {
        Store.User u = me(r);
        String type = r.need("type");
        if ("lan".equals(which)) u.lan = type;
        if ("bgmusic".equals(which)) u.bgmusic = type;
        if ("yx".equals(which)) u.yx = type;
        return done("设置成功");
    }

    private Object text(Req r, String title, String content) throws Req.ApiError {
        me(r);
        return ok(obj("title", title, "content", content));
    }

    private Object companyName(Req r) throws Req.ApiError {
        me(r);
        return ok(obj("company_name", "娃娃机测试公司", "company_name_en", "Crane Machine Test Co."));
    }

    // ---- messages, feedback ----

    private Object noticeList(Req r) throws Req.ApiError {
        Store.User u = me(r);
        List<Object> list = new ArrayList<>();
        for (Store.Message m : store.messages.values()) {
            if (m.userId.equals(u.id)) {
                list.add(obj("id", m.id, "title", m.title, "content", m.content, "ctime", s(m.ctime),
                        "isread", m.read ? "1" : "0"));
            }
        }
        Collections.reverse(list);
        return ok(page(list, r.intP("page", 1), r.intP("pagesize", 10)));
    }

    private Object noticeInfo(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Message m = store.messages.get(r.p("id", ""));
        if (m == null || !m.userId.equals(u.id)) throw fail("消息不存在");
        m.read = true;
        return ok(obj("id", m.id, "title", m.title, "content", m.content, "ctime", s(m.ctime)));
    }

    private Object feedback(Req r) throws Req.ApiError {
        me(r);
        r.need("content");
        return done("感谢您的反馈");
    }

    // ---- addresses ----

    private Object addrList(Req r) throws Req.ApiError {
        Store.User u = me(r);
        List<Object> list = new ArrayList<>();
        for (Store.Address a : store.addresses.values()) {
            if (a.userId.equals(u.id)) {
                list.add(obj("addr_id", a.id, "username", a.username, "mobile", a.mobile, "addr", a.addr,
                        "addr_info", a.addrInfo));
            }
        }
        return ok(list);
    }

    private Object addrSave(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Address a;
        if ("addr_update".equals(r.p("api_name"))) {
            a = store.addresses.get(r.p("addr_id", ""));
            if (a == null || !a.userId.equals(u.id)) throw fail("地址不存在");
        } else {
            a = new Store.Address();
            a.id = store.nextId();
            a.userId = u.id;
        }
        a.username = r.need("username");
        a.mobile = r.need("mobile");
        a.addr = r.need("addr");
        a.addrInfo = r.need("addr_info");
        store.addresses.put(a.id, a);
        return done("保存成功");
    }

    private Object addrDel(Req r) throws Req.ApiError {
        Store.User u = me(r);
        Store.Address a = store.addresses.get(r.p("addr_id", ""));
        if (a == null || !a.userId.equals(u.id)) throw fail("地址不存在");
        store.addresses.remove(a.id);
        return done("删除成功");
    }
}
