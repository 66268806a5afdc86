/*
 * Stand-in for the game's backend, IM relay and control socket: the in-memory state.
 * Everything lives here and is guarded by this object's lock (callers synchronize on it).
 */
package cn.ralvefen.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    /** Prize won or status values of a prize (the app's my-prize list reads these). */
    public static final String PRIZE_IN_STOCK = "0";
    public static final String PRIZE_TO_SHIP = "1";
    public static final String PRIZE_SHIPPED = "2";
    public static final String PRIZE_EXCHANGED = "3";
    public static final String PRIZE_RECEIVED = "5";

    /** Room status as the app reads it: 0 idle, 1 coin-in, 2 maintenance, 3 gaming, 4 off. */
    public static final int ROOM_IDLE = 0;
    public static final int ROOM_MAINTENANCE = 2;
    public static final int ROOM_GAMING = 3;

    public static final int REGISTER_COIN = 20;

    public static class User {
        public String id;
        public String login;          // phone or mail
        public String password;
        public String openid;         // third-party login
        public String nickname;
        public String avatar;
        public String sex = "0";
        public long coin;
        public String token;
        public String timUid;
        public String timPwd;
        public String twoNumber;      // own invitation code
        public String inputCode = ""; // the code entered after login
        public String lan = "1";
        public String bgmusic = "1";
        public String yx = "1";
        public String androidToken = "";
        public boolean banned;
        public long createTime;
        public long lastOnline;
        public int signDays;          // days signed in the current 7-day round
        public String lastSignDay = ""; // yyyy-MM-dd
        public int given;             // prizes given to others
        public int received;          // prizes received from others
    }

    /** A kind of prize; each has one or more machines (rooms). */
    public static class Wawa {
        public String id;
        public String name;
        public String icon;
        public int price;        // coins per game
        public int convertCoin;  // coins when exchanged back
        public String typeId;    // home tab
        public boolean hot;
    }

    public static class RoomType {
        public String id;
        public String name;
    }

    public static class Room {
        public String id;
        public String wawaId;
        public String roomNo;
        public String facId;
        public int status = ROOM_IDLE;
        public String video1;
        public String video2;
        public String audioPush;
        public String audioPull;
        public Game game;                          // the game being played, or null
        public final List<String> queue = new ArrayList<>(); // booked user ids
        public String holdUser;                    // the user whose turn it is, when no game runs
        public long holdUntil;
        public int catches;
        public int plays;
    }

    public static class Game {
        public String id;
        public String roomId;
        public String userId;
        public long ctime;       // seconds
        public long endTime;     // seconds, 0 while playing
        public int coin;
        public int moves;
        public String success = ""; // "1" caught, "0" not, "" playing
        public String video = "";
        public String appeal = "";
    }

    public static class Prize {
        public String id;
        public String userId;
        public String wawaId;
        public String gameId;
        public String status = PRIZE_IN_STOCK;
        public long ctime;
        public String video = "";
        public String fromUser = ""; // set when given by another user
        public String waybillNo = "";
    }

    public static class Address {
        public String id;
        public String userId;
        public String username;
        public String mobile;
        public String addr;
        public String addrInfo;
    }

    public static class Waybill {
        public String no;
        public String userId;
        public String status = "0"; // 0 waiting, 1 shipped, 2 received
        public long ctime;
        public String express = "";
        public String exNum = "";
        public String username;
        public String mobile;
        public String addr;
        public String remark;
        public final List<String> prizeIds = new ArrayList<>();
    }

    /** A recharge order. Billing stand-ins never pay, so status stays "0". */
    public static class Order {
        public String id;
        public String userId;
        public String payType;
        public String money;
        public int coin;
        public String status = "0";
        public long ctime;
    }

    public static class Charge {
        public String id;
        public String money;
        public int coin;
        public int giveCoin;
        public String name;   // presents only
        public String img;    // presents only
        public boolean present;
    }

    public static class Notice {
        public String id;
        public String avatar;
        public String content;
        public long ctime;
    }

    /** A message-centre entry for one user. */
    public static class Message {
        public String id;
        public String userId;
        public String title;
        public String content;
        public long ctime;
        public boolean read;
    }

    public static class Bill {
        public String id;
        public String userId;
        public String title;
        public long coin; // signed change
        public long ctime;
    }

    /** A gift of the gift shop, bought with prizes. */
    public static class Gift {
        public String id;
        public String name;
        public String img;
        public int needNum;
        public String content;
    }

    /** A gift a user has exchanged prizes for; status 0 kept, 1 to mail, 2 mailed. */
    public static class OwnedGift {
        public String id;
        public String userId;
        public String giftId;
        public String status = "0";
        public long ctime;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Wawa> wawas = new LinkedHashMap<>();
    public final List<RoomType> roomTypes = new ArrayList<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final Map<String, Game> games = new LinkedHashMap<>();
    public final Map<String, Prize> prizes = new LinkedHashMap<>();
    public final Map<String, Address> addresses = new LinkedHashMap<>();
    public final Map<String, Waybill> waybills = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Charge> charges = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final Map<String, Message> messages = new LinkedHashMap<>();
    public final List<Bill> bills = new ArrayList<>();
    public final Map<String, Gift> gifts = new LinkedHashMap<>();
    public final Map<String, OwnedGift> ownedGifts = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new LinkedHashMap<>(); // phone or mail -> code
    public final Map<String, Integer> rewardCodes = new LinkedHashMap<>(); // app-store code -> coins
    public final List<String[]> usedRewardCodes = new ArrayList<>(); // {userId, code}

    private int mNextId = 1000;

    public String nextId() {
        return String.valueOf(++mNextId);
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- look-ups ----

    private User findUser(Predicate<User> test) {
        for (User u : users.values()) {
            if (test.test(u)) return u;
        }
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return findUser(u -> token.equals(u.token));
    }

    public User userByLogin(String login) {
        return login == null ? null : findUser(u -> login.equals(u.login));
    }

    public User userByOpenid(String openid) {
        return openid == null ? null : findUser(u -> openid.equals(u.openid));
    }

    public User userByTimUid(String timUid) {
        return timUid == null ? null : findUser(u -> timUid.equals(u.timUid));
    }

    public User userByTwoNumber(String code) {
        return code == null ? null : findUser(u -> code.equalsIgnoreCase(u.twoNumber));
    }

    public List<Room> roomsOf(String wawaId) {
        List<Room> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.wawaId.equals(wawaId)) list.add(r);
        }
        return list;
    }

    public List<Prize> prizesOf(String userId, String status) {
        List<Prize> list = new ArrayList<>();
        for (Prize p : prizes.values()) {
            if (p.userId.equals(userId) && (status == null || status.equals(p.status))) list.add(p);
        }
        return list;
    }

    /** Prizes the user caught (not given by someone), oldest first. */
    public List<Prize> caughtBy(String userId) {
        List<Prize> list = new ArrayList<>();
        for (Prize p : prizes.values()) {
            if (p.userId.equals(userId) && p.fromUser.isEmpty()) list.add(p);
        }
        return list;
    }

    public int unreadOf(String userId) {
        int n = 0;
        for (Message m : messages.values()) {
            if (m.userId.equals(userId) && !m.read) n++;
        }
        return n;
    }

    // ---- changes ----

    public User newUser(String login, String password, String nickname) {
        User u = new User();
        u.id = nextId();
        u.login = login;
        u.password = password;
        u.nickname = nickname;
        u.avatar = "http://img.crane.example/avatar/" + u.id + ".png";
        u.timUid = "tim" + u.id;
        u.timPwd = "sig" + Integer.toHexString((u.id + "tim").hashCode());
        u.twoNumber = String.format("%06d", Long.parseLong(u.id) * 7919 % 1000000); // six digits, unique
        u.createTime = now();
        users.put(u.id, u);
        return u;
    }

    /** A new account's welcome coins and message. */
    public void welcome(User u) {
        addCoin(u, REGISTER_COIN, "注册赠送");
        addMessage(u.id, "欢迎", "欢迎来到娃娃机！注册赠送的" + REGISTER_COIN + "娃娃币已到账。");
    }

    public String newToken(User u) {
        u.token = "tk" + u.id + Long.toHexString(System.nanoTime());
        return u.token;
    }

    public void addCoin(User u, long coin, String title) {
        u.coin += coin;
        Bill b = new Bill();
        b.id = nextId();
        b.userId = u.id;
        b.title = title;
        b.coin = coin;
        b.ctime = now();
        bills.add(b);
    }

    public Message addMessage(String userId, String title, String content) {
        Message m = new Message();
        m.id = nextId();
        m.userId = userId;
        m.title = title;
        m.content = content;
        m.ctime = now();
        messages.put(m.id, m);
        return m;
    }

    public Notice addNotice(String content) {
        Notice n = new Notice();
        n.id = nextId();
        n.avatar = "http://img.crane.example/notice/" + n.id + ".png";
        n.content = content;
        n.ctime = now();
        notices.add(n);
        return n;
    }

    // ---- seed ----

    /** A few prizes with their rooms, two accounts, notices, pay packages and gifts. */
    public void seed() {
        addType("1", "热门");
        addType("2", "新品");
        addWawa("1", "粉红兔公仔", 10, 30, "1", true, new String[]{"101", "102"});
        addWawa("2", "小黄鸭抱枕", 15, 40, "1", false, new String[]{"201"});
        addWawa("3", "熊猫挂件", 8, 20, "2", true, new String[]{"301", "302"});
        addWawa("4", "恐龙宝宝", 20, 60, "2", false, new String[]{"401"});
        rooms.get("302").status = ROOM_MAINTENANCE;

        User a = newUser("13800000000", "123456", "抓娃娃达人");
        addCoin(a, 200, "系统赠送");
        a.sex = "1";
        User b = newUser("13900000000", "123456", "小萌新");
        addCoin(b, 5, "系统赠送");
        b.sex = "2";
        addMessage(a.id, "欢迎", "欢迎来到娃娃机！");
        addMessage(b.id, "欢迎", "欢迎来到娃娃机！");

        addNotice("欢迎来到娃娃机，每日签到领娃娃币！");
        addNotice("新品恐龙宝宝上线啦，快来抓吧！");

        addCharge("1", "6", 60, 0);
        addCharge("2", "30", 300, 30);
        addCharge("3", "68", 680, 100);
        addCharge("4", "128", 1280, 300);
        Charge p = addCharge("5", "18", 180, 20);
        p.present = true;
        p.name = "周卡";
        p.img = "http://img.crane.example/charge/week.png";

        addGift("1", "毛绒抱枕", 2, "用2个娃娃兑换一个毛绒抱枕");
        addGift("2", "娃娃机钥匙扣", 1, "用1个娃娃兑换一个钥匙扣");
        addGift("3", "大号玩偶", 5, "用5个娃娃兑换一个大号玩偶");

        rewardCodes.put("YYB2026", 50);
        rewardCodes.put("GIFT100", 100);
    }

    private void addType(String id, String name) {
        RoomType t = new RoomType();
        t.id = id;
        t.name = name;
        roomTypes.add(t);
    }

    private void addWawa(String id, String name, int price, int convert, String type, boolean hot, String[] roomIds) {
        Wawa w = new Wawa();
        w.id = id;
        w.name = name;
        w.icon = "http://img.crane.example/wawa/" + id + ".png";
        w.price = price;
        w.convertCoin = convert;
        w.typeId = type;
        w.hot = hot;
        wawas.put(id, w);
        for (String roomId : roomIds) {
            Room r = new Room();
            r.id = roomId;
            r.wawaId = id;
            r.roomNo = "No." + roomId;
            r.facId = "FAC" + roomId;
            r.video1 = "http://live.crane.example/live/" + roomId + "_1.flv";
            r.video2 = "http://live.crane.example/live/" + roomId + "_2.flv";
            r.audioPull = "http://live.crane.example/live/" + roomId + "_audio.flv";
            r.audioPush = "rtmp://push.crane.example/live/" + roomId + "_audio";
            rooms.put(roomId, r);
        }
    }

    private Charge addCharge(String id, String money, int coin, int give) {
        Charge c = new Charge();
        c.id = id;
        c.money = money;
        c.coin = coin;
        c.giveCoin = give;
        charges.put(id, c);
        return c;
    }

    private void addGift(String id, String name, int needNum, String content) {
        Gift g = new Gift();
        g.id = id;
        g.name = name;
        g.img = "http://img.crane.example/gift/" + id + ".png";
        g.needNum = needNum;
        g.content = content;
        gifts.put(id, g);
    }
}
