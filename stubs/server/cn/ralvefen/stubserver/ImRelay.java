/*
 * Stand-in for the game's backend, IM relay and control socket: the IM relay at host
 * im.crane.example that the IM client stand-in talks to, and the server's own IM posts.
 *
 * /login identifier,userSig · /logout identifier · /join and /quit identifier,group ·
 * /send identifier,type(Group|C2C),peer,text · /poll identifier (each message once).
 * A room's group is its room id; group "0" reaches everybody logged in. Text is a TextMsg as JSON,
 * gzipped, then Base64. For tries: POST /admin/notice content=… (type 12 to everybody) and
 * POST /admin/ban user_id=… (type 16 to that user).
 */
package cn.ralvefen.stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class ImRelay extends ApiBase {

    private static final String H = StubServer.HOST_IM;
    static final String ADMIN = "admin";
    static final String BROADCAST_GROUP = "0";

    /** identifier -> messages not yet polled; present while logged in. */
    private final Map<String, List<Map<String, Object>>> mInboxes = new LinkedHashMap<>();
    /** group id -> member identifiers. */
    private final Map<String, Set<String>> mGroups = new LinkedHashMap<>();
    private long mNextMsg = 1;

    ImRelay(StubServer server) {
        super(server);
        on(H, "/login", "", this::login);
        on(H, "/logout", "", this::logout);
        on(H, "/join", "", this::join);
        on(H, "/quit", "", this::quit);
        on(H, "/send", "", this::send);
        on(H, "/poll", "", this::poll);
        on(H, "/admin/notice", "", this::adminNotice);
        on(H, "/admin/ban", "", this::adminBan);
    }

    private Object login(Req r) throws Req.ApiError {
        String id = r.need("identifier");
        Store.User u = store.userByTimUid(id);
        if (u != null && !u.timPwd.equals(r.p("userSig"))) throw new Req.ApiError(70013, "IM 签名错误");
        if (u != null && u.banned) throw new Req.ApiError(70014, "该账号已被封禁");
        if (!mInboxes.containsKey(id)) mInboxes.put(id, new ArrayList<>());
        return obj("code", 0, "msg", "ok");
    }

    private Object logout(Req r) throws Req.ApiError {
        String id = r.need("identifier");
        mInboxes.remove(id);
        for (Set<String> members : mGroups.values()) members.remove(id);
        return obj("code", 0, "msg", "ok");
    }

    private String loggedIn(Req r) throws Req.ApiError {
        String id = r.need("identifier");
        if (!mInboxes.containsKey(id)) throw new Req.ApiError(6014, "IM 未登录");
        return id;
    }

    private Object join(Req r) throws Req.ApiError {
        String id = loggedIn(r);
        String group = r.need("group");
        if (!mGroups.containsKey(group)) mGroups.put(group, new LinkedHashSet<>());
        mGroups.get(group).add(id);
        return obj("code", 0, "msg", "ok");
    }

    private Object quit(Req r) throws Req.ApiError {
        String id = loggedIn(r);
        Set<String> members = mGroups.get(r.need("group"));
        if (members != null) members.remove(id);
        return obj("code", 0, "msg", "ok");
    }

    private Object send(Req r) throws Req.ApiError {
        String id = loggedIn(r);
        String type = r.need("type");
        String peer = r.need("peer");
        String text = r.p("text", "");
        String textMsg = decode(text);
        if (textMsg != null) System.out.println("IM " + id + " -> " + type + ":" + peer + " " + textMsg);
        Map<String, Object> m;
        if ("C2C".equalsIgnoreCase(type)) {
            m = deliver(id, peer, "C2C", id, text);
        } else {
            m = null;
            for (String member : members(peer)) {
                if (!member.equals(id)) m = deliver(id, member, "Group", peer, text);
            }
            if (m == null) m = message(id, "Group", peer, text);
        }
        return obj("code", 0, "msg", "ok", "msgId", m.get("msgId"), "time", m.get("time"));
    }

    private Object poll(Req r) throws Req.ApiError {
        String id = loggedIn(r);
        List<Map<String, Object>> inbox = mInboxes.get(id);
        List<Map<String, Object>> out = new ArrayList<>(inbox);
        inbox.clear();
        return obj("code", 0, "msg", "ok", "messages", out);
    }

    private Object adminNotice(Req r) throws Req.ApiError {
        Store.Notice n = store.addNotice(r.need("content"));
        Map<String, Object> notice = obj("id", n.id, "avatar", n.avatar, "content", n.content);
        postToAll(obj("type", 12, "new_notice", notice));
        return obj("code", 0, "msg", "ok", "data", notice);
    }

    private Object adminBan(Req r) throws Req.ApiError {
        Store.User u = store.users.get(r.p("user_id", ""));
        if (u == null) u = store.userByTimUid(r.p("identifier"));
        if (u == null) throw fail("用户不存在");
        u.banned = true;
        u.token = null;
        postToUser(u.timUid, obj("type", 16, "user_id", u.id));
        return obj("code", 0, "msg", "ok");
    }

    // ---- posts by the server (sender "admin"); callers hold the state lock ----

    /** To every member of the group. */
    void postToGroup(String group, Map<String, Object> textMsg) {
        String text = encode(textMsg);
        for (String member : members(group)) deliver(ADMIN, member, "Group", group, text);
    }

    /** To every logged-in identifier, as group "0". */
    void postToAll(Map<String, Object> textMsg) {
        String text = encode(textMsg);
        for (String id : new ArrayList<>(mInboxes.keySet())) deliver(ADMIN, id, "Group", BROADCAST_GROUP, text);
    }

    /** A single user's message, C2C from admin. */
    void postToUser(String identifier, Map<String, Object> textMsg) {
        deliver(ADMIN, identifier, "C2C", ADMIN, encode(textMsg));
    }

    /** Type 15 for one room: its group gets it there, everybody else as group "0" (the home list). */
    void postRoomStatus(Store.Room room) {
        String text = encode(obj("type", 15, "room_ids", room.id, "status", s(room.status)));
        Set<String> members = members(room.id);
        for (String id : new ArrayList<>(mInboxes.keySet())) {
            deliver(ADMIN, id, "Group", members.contains(id) ? room.id : BROADCAST_GROUP, text);
        }
    }

    /** Identifiers of a room's group, mapped to users (the room's audience). */
    List<Store.User> audience(String roomId) {
        List<Store.User> list = new ArrayList<>();
        for (String id : members(roomId)) {
            Store.User u = store.userByTimUid(id);
            if (u != null) list.add(u);
        }
        return list;
    }

    private Set<String> members(String group) {
        if (BROADCAST_GROUP.equals(group)) return new LinkedHashSet<>(mInboxes.keySet());
        Set<String> members = mGroups.get(group);
        return members == null ? new LinkedHashSet<>() : new LinkedHashSet<>(members);
    }

    private Map<String, Object> message(String sender, String type, String peer, String text) {
        Store.User u = store.userByTimUid(sender);
        return obj("msgId", "m" + (mNextMsg++), "sender", sender,
                "senderName", u != null ? u.nickname : "系统", "senderAvatar", u != null ? u.avatar : "",
                "type", type, "peer", peer, "text", text, "time", Store.now());
    }

    /** Puts a message in the inbox of a logged-in recipient (others miss it, as offline). */
    private Map<String, Object> deliver(String sender, String to, String type, String peer, String text) {
        Map<String, Object> m = message(sender, type, peer, text);
        List<Map<String, Object>> inbox = mInboxes.get(to);
        if (inbox != null) inbox.add(m);
        return m;
    }

    // ---- text format: JSON, gzip, Base64 ----

    static String encode(Map<String, Object> textMsg) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(bytes);
            gz.write(StubServer.GSON.toJson(textMsg).getBytes(StandardCharsets.UTF_8));
            gz.close();
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON inside a text, or null when it is not in the format. */
    static String decode(String text) {
        try {
            byte[] zipped = Base64.getMimeDecoder().decode(text);
            GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(zipped));
            return new String(Req.readAll(gz), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
