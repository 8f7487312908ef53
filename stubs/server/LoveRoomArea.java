/*
 * Part of the stand-in for the app's own server (see StubServer): the 1:1 love-video rooms and the strict-selection
 * (auth) rooms. A match asked for with a target makes a room of the target (its presenter, seat "1") and the asker
 * (seat "2") and tells the asker over IM (a LOVE_ROOM message, as the real server does); an auth room opened by a
 * matchmaker is joined by the member who follows its link. Rooms are kept in memory for this run.
 */
package server;

import com.netease.nimlib.sdk.ImServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LoveRoomArea {

    /** Love-video and auth rooms, by room id. */
    private static final Map<String, Map<String, Object>> ROOMS = new LinkedHashMap<>();
    private static int nextRoom = 5001;

    private LoveRoomArea() {
    }

    static void register(StubServer server) {
        server.on("v3/video_room/love_room/match/start", req -> startMatch(req.memberId(), req.param("target_id"), req.param("mode", "0")));
        server.on("v3/video_room/love_room/match/cancel", req -> StubServer.ok(null));
        server.on("v3/video_room/love_room/info", req -> info(req.param("room_id")));
        server.on("v3/video_room/love_room/switch", req -> switchMic(req.param("live_id"), req.memberId(), req.param("status", "0")));
        server.on("v3/video_room/love_room/hang_up", req -> hangUp(req.param("room_id"), req.memberId()));
        server.on("v3/video_room/quick_room/hang_up", req -> hangUp(req.param("room_id"), req.memberId()));
        server.on("v3/video_room/love_room/private/open", req -> StubServer.ok(openPrivateRoom(req.memberId(), req.param("mode"))));
        server.on("v3/video_room/auth_room/open", req -> StubServer.ok(openAuthRoom(req.memberId())));
        server.on("v3/video_room/auth_room/operation", req -> joinAuthRoom(req.param("room_id"), req.memberId()));
    }

    /** A room of its presenter (seat "1"), with the guest in seat "2" if one is given; both may speak. */
    private static synchronized Map<String, Object> newRoom(String presenterId, String guestId, String mode) {
        String id = String.valueOf(nextRoom++);
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("room_id", id);
        room.put("live_id", "live_" + id);
        room.put("channel_id", "love_" + id);
        room.put("chat_room_id", "chat_love_" + id);
        room.put("status", "processing");
        room.put("mode", mode);
        room.put("notice", "");
        room.put("code", 0);
        room.put("member", member(presenterId));
        room.put("live_members", new LinkedHashMap<String, Object>());
        room.put("can_speak", new ArrayList<String>());
        seat(room, "1", presenterId);
        if (guestId != null) {
            seat(room, "2", guestId);
        }
        ROOMS.put(id, room);
        return room;
    }

    @SuppressWarnings("unchecked")
    private static void seat(Map<String, Object> room, String seat, String memberId) {
        ((Map<String, Object>) room.get("live_members")).put(seat, member(memberId));
        List<String> speakers = (List<String>) room.get("can_speak");
        if (!speakers.contains(memberId)) {
            speakers.add(memberId);
        }
    }

    private static Map<String, Object> member(String id) {
        Map<String, Object> member = new LinkedHashMap<>(Members.getOrCreate(id));
        member.put("member_id", id);
        return member;
    }

    /** A match with the target asked for: the room is made and the asker hears of it over IM. */
    private static Object startMatch(String askerId, String targetId, String mode) {
        if (askerId == null || targetId == null || targetId.isEmpty() || Members.get(targetId) == null
                || targetId.equals(askerId)) {
            return StubServer.error(40003, "ta有点忙，请一会儿再来~");
        }
        Map<String, Object> room = newRoom(targetId, askerId, mode);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("msgType", "LOVE_ROOM");
        message.put("love_room", room);
        ImServer.sendMessage(askerId, targetId, null, StubServer.GSON.toJson(message), null);
        return StubServer.ok(null);
    }

    private static synchronized Object info(String roomId) {
        Map<String, Object> room = roomId == null ? null : ROOMS.get(roomId);
        return room == null ? StubServer.error(404, "房间不存在") : room;
    }

    /** Status 1 opens the member's mic (the member may speak), 0 closes it; the answer is the room. */
    @SuppressWarnings("unchecked")
    private static synchronized Object switchMic(String liveId, String memberId, String status) {
        Map<String, Object> room = ROOMS.values().stream().filter(r -> r.get("live_id").equals(liveId)).findFirst().orElse(null);
        if (room == null || memberId == null) {
            return StubServer.error(404, "房间不存在");
        }
        List<String> speakers = (List<String>) room.get("can_speak");
        speakers.remove(memberId);
        if ("1".equals(status)) {
            speakers.add(memberId);
        }
        return room;
    }

    @SuppressWarnings("unchecked")
    private static synchronized Object hangUp(String roomId, String memberId) {
        Map<String, Object> room = roomId == null ? null : ROOMS.get(roomId);
        if (room != null) {
            room.put("status", "closed");
            ((Map<String, Object>) room.get("live_members")).values().removeIf(m -> memberId != null && memberId.equals(((Map<String, Object>) m).get("id")));
        }
        return StubServer.ok(null);
    }

    /** A private 1v1 room of the mode asked for (1 video, 2 voice) that a matchmaker opens, alone on seat 1. */
    private static synchronized Map<String, Object> openPrivateRoom(String matchmakerId, String mode) {
        Map<String, Object> room = newRoom(matchmakerId, null, mode);
        room.put("is_private", true);
        return room;
    }

    /** An auth room that a matchmaker opens; its link lets one member join it. */
    public static synchronized Map<String, Object> openAuthRoom(String matchmakerId) {
        return newRoom(matchmakerId, null, "130");
    }

    /** The member who follows an auth room's link takes its second seat; an unknown room is refused. */
    private static synchronized Object joinAuthRoom(String roomId, String memberId) {
        Map<String, Object> room = roomId == null ? null : ROOMS.get(roomId);
        if (room == null || !"processing".equals(room.get("status"))) {
            Map<String, Object> refusal = new LinkedHashMap<>();
            refusal.put("code", 404);
            refusal.put("error", "房间已关闭");
            return refusal;
        }
        seat(room, "2", memberId);
        return room;
    }
}
