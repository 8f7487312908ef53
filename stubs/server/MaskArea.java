/*
 * Part of the stand-in for the app's own server (see StubServer): masked party rooms (v3/masked_ball). A room has a
 * chat room, an owner (role 20) and members, each under the mask (avatar and nickname) that they chose on entering;
 * members apply for the mic, the owner's side answers, lines sent are handed to the room's chat room over the IM
 * stand-in, and a member may follow the room.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MaskArea {

    private static final String[][] AVATARS = {{"m1", "狐狸面具"}, {"m2", "兔子面具"}, {"m3", "猫咪面具"}};
    private static final String[][] NICKNAMES = {{"n1", "神秘旅人"}, {"n2", "夜行者"}, {"n3", "月光小丑"}};
    private static final Map<String, Map<String, Object>> ROOMS = new LinkedHashMap<>();
    /** Each room's members by member id, in the room's order. */
    private static final Map<String, Map<String, Map<String, Object>>> MEMBERS = new LinkedHashMap<>();
    private static final Map<String, Set<String>> APPLIES = new LinkedHashMap<>();
    private static final Map<String, Set<String>> FOLLOWS = new LinkedHashMap<>();
    /** How often each room's member list was asked for. */
    private static final Map<String, Integer> MEMBER_ASKS = new LinkedHashMap<>();
    private static int nextRoom = 3001;

    static {
        String id = open("2002", "周五蒙面夜聊", "戴上面具，说说真心话");
        join(id, "2003", "m2", "n2");
        seat(id, "2003", 1);
        open("2005", "深夜电台", "只聊音乐不问名字");
    }

    private MaskArea() {
    }

    /** A new room of that owner, who sits on its mic; answers its id. */
    public static synchronized String open(String ownerId, String title, String slogan) {
        String id = String.valueOf(nextRoom++);
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("id", id);
        room.put("chat_room_id", "mask" + id);
        room.put("channel_id", "mask_channel_" + id);
        room.put("access_token", "token_" + id);
        room.put("title_theme", title);
        room.put("slogan", slogan);
        room.put("status", 1);
        room.put("mode", "default");
        ROOMS.put(id, room);
        MEMBERS.put(id, new LinkedHashMap<>());
        APPLIES.put(id, new LinkedHashSet<>());
        join(id, ownerId, "m1", "n1").put("role", "20");
        seat(id, ownerId, 1);
        return id;
    }

    /** The rooms, for the lists that recommend them. */
    public static synchronized List<Map<String, Object>> rooms() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ROOMS.keySet()) {
            list.add(room(id, null));
        }
        return list;
    }

    /** The ids of the rooms that the member follows. */
    public static synchronized List<String> followedRoomIds(String memberId) {
        return new ArrayList<>(FOLLOWS.getOrDefault(memberId, new LinkedHashSet<>()));
    }

    /** How often the room's member list has been asked for. */
    public static synchronized int membersAsked(String roomId) {
        return MEMBER_ASKS.getOrDefault(roomId, 0);
    }

    private static Map<String, Object> join(String roomId, String memberId, String avatarId, String nicknameId) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("id", memberId);
        member.put("member_id", memberId);
        member.put("nickname", name(NICKNAMES, nicknameId));
        member.put("avatar_url", "mask/" + avatarId + ".png");
        member.put("nickname_id", nicknameId);
        member.put("avatar_id", avatarId);
        member.put("role", "0");
        member.put("mic_state", 3);
        member.put("apply_state", 0);
        MEMBERS.get(roomId).put(memberId, member);
        return member;
    }

    private static void seat(String roomId, String memberId, int micState) {
        Map<String, Object> member = MEMBERS.get(roomId).get(memberId);
        member.put("mic_state", micState);
        member.put("apply_state", 0);
        APPLIES.get(roomId).remove(memberId);
    }

    private static String name(String[][] table, String id) {
        for (String[] row : table) {
            if (row[0].equals(id)) {
                return row[1];
            }
        }
        return table[0][1];
    }

    private static Map<String, Object> room(String id, String memberId) {
        Map<String, Object> answer = new LinkedHashMap<>(ROOMS.get(id));
        answer.put("member_list", new ArrayList<>(MEMBERS.get(id).values()));
        answer.put("request_mic_count", APPLIES.get(id).size());
        answer.put("relation", memberId != null && followedRoomIds(memberId).contains(id) ? 1 : 0);
        return answer;
    }

    private static String bodyParam(StubServer.Request req, String name) {
        JsonObject json = req.json;
        if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
            return json.get(name).getAsString();
        }
        return req.param(name);
    }

    private static synchronized Object enter(StubServer.Request req) {
        String id = bodyParam(req, "room_id");
        String memberId = req.memberId();
        if (id == null || !ROOMS.containsKey(id)) {
            return StubServer.error(404, "房间不存在");
        }
        if (!MEMBERS.get(id).containsKey(memberId)) {
            String avatarId = bodyParam(req, "avatar_id");
            if (avatarId == null) {
                return StubServer.error(10400, "请先选择面具");
            }
            join(id, memberId, avatarId, bodyParam(req, "nickname_id"));
        }
        return room(id, memberId);
    }

    private static synchronized Object avatars(String roomId, String memberId) {
        Map<String, Object> body = new LinkedHashMap<>();
        boolean masked = roomId != null && MEMBERS.containsKey(roomId) && MEMBERS.get(roomId).containsKey(memberId);
        List<Map<String, Object>> avatars = new ArrayList<>();
        List<Map<String, Object>> nicknames = new ArrayList<>();
        if (!masked) {
            for (String[] row : AVATARS) {
                Map<String, Object> avatar = new LinkedHashMap<>();
                avatar.put("id", row[0]);
                avatar.put("name", row[1]);
                avatar.put("avatar_url", "mask/" + row[0] + ".png");
                avatars.add(avatar);
            }
            for (String[] row : NICKNAMES) {
                Map<String, Object> nickname = new LinkedHashMap<>();
                nickname.put("id", row[0]);
                nickname.put("nickname", row[1]);
                nicknames.add(nickname);
            }
        }
        body.put("avatar_list", avatars);
        body.put("nickname_list", nicknames);
        return body;
    }

    private static synchronized Object members(StubServer.Request req) {
        String id = req.param("room_id");
        if (id == null || !ROOMS.containsKey(id)) {
            return StubServer.error(404, "房间不存在");
        }
        MEMBER_ASKS.merge(id, 1, Integer::sum);
        return new ArrayList<>(MEMBERS.get(id).values());
    }

    private static Map<String, Object> inRoom(StubServer.Request req, String targetParam) {
        String id = req.param("room_id");
        if (id == null || !ROOMS.containsKey(id)) {
            return null;
        }
        String target = targetParam == null ? null : req.param(targetParam);
        return MEMBERS.get(id).get(target == null ? req.memberId() : target);
    }

    private static Map<String, Object> done() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 0);
        result.put("result", "success");
        return result;
    }

    private static synchronized Object apply(StubServer.Request req) {
        Map<String, Object> member = inRoom(req, null);
        if (member == null) {
            return StubServer.error(4006, "你不在房间里");
        }
        Set<String> applies = APPLIES.get(req.param("room_id"));
        if (req.intParam("type", 1) == 1) {
            applies.add(req.memberId());
            member.put("apply_state", 1);
        } else {
            applies.remove(req.memberId());
            member.put("apply_state", 0);
        }
        return done();
    }

    private static synchronized Object reply(StubServer.Request req) {
        Map<String, Object> member = inRoom(req, "target_id");
        if (member == null || !APPLIES.get(req.param("room_id")).contains(member.get("id"))) {
            return StubServer.error(4006, "申请已失效");
        }
        if (req.intParam("type", 0) == 1) {
            seat(req.param("room_id"), (String) member.get("id"), 1);
        } else {
            APPLIES.get(req.param("room_id")).remove(member.get("id"));
            member.put("apply_state", 0);
        }
        return done();
    }

    private static synchronized Object requests(String roomId) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (roomId != null && APPLIES.containsKey(roomId)) {
            for (String id : APPLIES.get(roomId)) {
                list.add(MEMBERS.get(roomId).get(id));
            }
        }
        return list;
    }

    private static synchronized Object exitMic(StubServer.Request req) {
        Map<String, Object> member = inRoom(req, "target_id");
        if (member == null || (int) member.get("mic_state") == 3) {
            return StubServer.error(4006, "不在麦上");
        }
        member.put("mic_state", 3);
        return done();
    }

    private static synchronized Object switchMic(StubServer.Request req) {
        Map<String, Object> member = inRoom(req, "target_id");
        if (member == null || (int) member.get("mic_state") == 3) {
            return StubServer.error(4006, "不在麦上");
        }
        member.put("mic_state", req.intParam("type", 1) == 1 ? 1 : 2);
        return done();
    }

    private static synchronized Object sendLine(StubServer.Request req) {
        Map<String, Object> member = inRoom(req, null);
        if (member == null) {
            return StubServer.error(4006, "你不在房间里");
        }
        JsonObject meta = req.json != null && req.json.has("meta") && req.json.get("meta").isJsonObject()
                ? req.json.getAsJsonObject("meta") : new JsonObject();
        String content = meta.has("content") && !meta.get("content").isJsonNull() ? meta.get("content").getAsString() : null;
        String url = meta.has("url") && !meta.get("url").isJsonNull() ? meta.get("url").getAsString() : null;
        boolean image = "image".equals(req.param("meta_type"));
        if (image ? url == null : content == null || content.trim().isEmpty()) {
            return StubServer.error(10400, "消息不能为空");
        }
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("account", member.get("id"));
        ext.put("nickname", member.get("nickname"));
        ext.put("avatar", member.get("avatar_url"));
        ext.put("role", "20".equals(member.get("role")) ? "owner" : "10".equals(member.get("role")) ? "manager" : "default");
        String chatRoomId = (String) ROOMS.get(req.param("room_id")).get("chat_room_id");
        com.netease.nimlib.sdk.ImServer.sendChatRoomMessage(chatRoomId, (String) member.get("id"), image ? url : content, null, ext);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("content", content);
        answer.put("push_msg", "success");
        answer.put("ext", ext);
        return answer;
    }

    private static synchronized Object relation(StubServer.Request req) {
        String id = req.param("room_id");
        if (id == null || !ROOMS.containsKey(id)) {
            return StubServer.error(404, "房间不存在");
        }
        Set<String> follows = FOLLOWS.computeIfAbsent(req.memberId(), k -> new LinkedHashSet<>());
        if (req.intParam("type", 1) == 1) {
            follows.add(id);
        } else {
            follows.remove(id);
        }
        return done();
    }

    private static synchronized Object edit(StubServer.Request req) {
        Map<String, Object> member = inRoom(req, null);
        if (member == null || "0".equals(member.get("role"))) {
            return StubServer.error(10403, "没有权限");
        }
        String title = bodyParam(req, "title_theme");
        String slogan = bodyParam(req, "slogan");
        Map<String, Object> room = ROOMS.get(req.param("room_id"));
        if (title != null) {
            room.put("title_theme", title);
        }
        if (slogan != null) {
            room.put("slogan", slogan);
        }
        return done();
    }

    private static synchronized Object exit(StubServer.Request req) {
        Map<String, Object> member = inRoom(req, null);
        if (member != null && !"20".equals(member.get("role"))) {
            MEMBERS.get(req.param("room_id")).remove(member.get("id"));
            APPLIES.get(req.param("room_id")).remove(member.get("id"));
        }
        return done();
    }

    private static synchronized Object publish(StubServer.Request req) {
        Map<String, Object> member = inRoom(req, null);
        if (member == null || !"20".equals(member.get("role"))) {
            return StubServer.error(10403, "没有权限");
        }
        Map<String, Object> room = ROOMS.get(req.param("room_id"));
        if (req.intParam("type", 0) == 1) {
            room.put("published_at", System.currentTimeMillis());
        }
        Object at = room.get("published_at");
        int remaining = at == null ? 0 : (int) Math.max(0, 600 - (System.currentTimeMillis() - (long) at) / 1000);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("auth", 1);
        info.put("mode_status", remaining > 0 ? "3" : "1");
        info.put("duration", 600);
        info.put("time_remaining", remaining);
        return info;
    }

    private static boolean managedBy(StubServer.Request req, Map<String, Object> target) {
        Map<String, Object> me = inRoom(req, null);
        return me != null && target != null && !me.equals(target) && ("20".equals(me.get("role"))
                || ("10".equals(me.get("role")) && "0".equals(target.get("role"))));
    }

    private static synchronized Object gag(StubServer.Request req) {
        Map<String, Object> target = inRoom(req, "target_id");
        if (!managedBy(req, target)) {
            return StubServer.error(10403, "没有权限");
        }
        Map<String, Object> manager = new LinkedHashMap<>();
        manager.put("is_gag", req.intParam("length", 0) > 0);
        target.put("manager", manager);
        return done();
    }

    private static synchronized Object setManager(StubServer.Request req) {
        Map<String, Object> target = inRoom(req, "target_id");
        Map<String, Object> me = inRoom(req, null);
        if (target == null || me == null || !"20".equals(me.get("role")) || me.equals(target)) {
            return StubServer.error(10403, "没有权限");
        }
        target.put("role", req.intParam("type", 1) == 1 ? "10" : "0");
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("msgType", "MANAGER_ROLE");
        custom.put("member", target);
        com.netease.nimlib.sdk.ImServer.sendChatRoomMessage((String) ROOMS.get(req.param("room_id")).get("chat_room_id"),
                req.memberId(), null, StubServer.GSON.toJson(custom), null);
        return done();
    }

    private static synchronized Object invite(StubServer.Request req) {
        Map<String, Object> target = inRoom(req, "target_id");
        if (!managedBy(req, target)) {
            return StubServer.error(10403, "没有权限");
        }
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("id", req.param("room_id"));
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("msgType", "MIC_INVITE");
        custom.put("masked_room", room);
        custom.put("member", inRoom(req, null));
        com.netease.nimlib.sdk.ImServer.sendMessage((String) target.get("id"), req.memberId(), null, StubServer.GSON.toJson(custom), null);
        return done();
    }

    static void register(StubServer server) {
        server.on("v3/masked_ball/gag", MaskArea::gag);
        server.on("v3/masked_ball/manager", MaskArea::setManager);
        server.on("v3/masked_ball/mic/invite", MaskArea::invite);
        server.on("v3/masked_ball/room", MaskArea::enter);
        server.on("v3/masked_ball/avatar", req -> avatars(req.param("room_id"), req.memberId()));
        server.on("v3/masked_ball/members", MaskArea::members);
        server.on("v3/masked_ball/exit", MaskArea::exit);
        server.on("v3/masked_ball/mic/apply", MaskArea::apply);
        server.on("v3/masked_ball/mic/reply", MaskArea::reply);
        server.on("v3/masked_ball/mic/requests", req -> requests(req.param("room_id")));
        server.on("v3/masked_ball/mic/exit", MaskArea::exitMic);
        server.on("v3/masked_ball/mic/switch", MaskArea::switchMic);
        server.on("v3/masked_ball/mic/invite_reply", req -> inRoom(req, null) == null ? StubServer.error(4006, "你不在房间里") : done());
        server.on("v3/masked_ball/send_msg", MaskArea::sendLine);
        server.on("v3/masked_ball/relation", MaskArea::relation);
        server.on("v3/masked_ball/edit", MaskArea::edit);
        server.on("v3/masked_ball/publish_info", MaskArea::publish);
    }
}
