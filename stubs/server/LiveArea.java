/*
 * Part of the stand-in for the app's own server (see StubServer): live rooms, seats, mics, PK, teams and KTV, matchmakers.
 * Rooms are kept in memory with their host, guests, seats, audience, mic applies and chosen songs; what the app sends
 * (joining, leaving, applying for a mic, taking a seat, opening a room as a matchmaker) changes them. A seven-seat room
 * names a pull url on this server for its CDN stream, but no stream is served there (no stream server stands in).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.ImServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the live side of the server in memory: video, seven-seat and PK rooms, small teams with
 * their KTV song lists, and who is in, applying for a mic or waiting in each, all in static maps
 * keyed by room or team id. The static blocks seed eight rooms and teams from the one nextId
 * counter (ids 501 to 508) and the three-song book. register stores the server's own url first, so
 * that song file and stream urls point back here, and then ties each path to a handler. Most
 * methods that read or change the maps synchronize on the class, and chat lines, seat changes and
 * PK gift counts go out through ImServer to the room's chat room id. The public accept, close,
 * roomIds, queued and pkInvitesTo serve callers outside the app's requests, such as a test acting
 * as a presenter.
 */
public final class LiveArea {

    /** Video rooms, by room id. */
    private static final Map<String, Map<String, Object>> ROOMS = new LinkedHashMap<>();
    /** Seven-seat rooms, by room id: a presenter and the seats "1" to "6" in living_members; status "直播中" while live. */
    private static final Map<String, Map<String, Object>> SEVENS = new LinkedHashMap<>();
    /** Who is in each room, by room id. */
    private static final Map<String, List<String>> AUDIENCE = new LinkedHashMap<>();
    /** New members waiting in each room for its matchmaker's reception, by room id. */
    private static final Map<String, List<Map<String, Object>>> RECEPTION = new LinkedHashMap<>();
    /** Mic applies waiting in each room, by room id. */
    private static final Map<String, List<Map<String, Object>>> APPLIES = new LinkedHashMap<>();
    /** Small teams (party rooms) and their chosen songs, by team id. */
    private static final Map<String, Map<String, Object>> TEAMS = new LinkedHashMap<>();
    private static final Map<String, List<Map<String, Object>>> SONGS = new LinkedHashMap<>();
    /** PK rooms (audio PK, category good_voice), by room id, "processing" while live; pk_target is the room it is in a PK with. */
    private static final Map<String, Map<String, Object>> PKS = new LinkedHashMap<>();
    /** Each PK room's notice (its text), by room id. */
    private static final Map<String, String> PK_NOTICES = new LinkedHashMap<>();
    /** PK invites sent: live id of the inviting room, then the invited presenter's id. */
    private static final List<String[]> PK_INVITES = new ArrayList<>();
    /** The songs that KTV rooms choose from. */
    private static final List<Map<String, Object>> SONG_BOOK = new ArrayList<>();
    private static int nextId = 501;
    /** The stand-in's own address, where a chosen song's files are fetched. */
    private static String host = "";

    static {
        openVideoRoom("2001", "林晓的相亲房", "2002", "2003");
        openVideoRoom("2004", "赵阳的相亲房", "2006", "2005");
        openVideoRoom("2003", "陈静的交友房", null, null);
        openSevenRoom("2005", "孙悦的七人房", "2002", "2004");
        openPkRoom("2002", "王磊的PK房", "2004");
        openPkRoom("2004", "赵阳的PK房", "2006");
        createTeam("2006", "周航的K歌小队", "ktv");
        createTeam("2001", "林晓的聊天小队", "chat");
    }

    static {
        String[][] songs = {{"101", "月亮代表我的心", "邓丽君"}, {"102", "甜蜜蜜", "邓丽君"}, {"103", "后来", "刘若英"}};
        for (String[] song : songs) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", song[0]);
            map.put("song_id", song[0]);
            map.put("name", song[1]);
            map.put("singer", song[2]);
            SONG_BOOK.add(map);
        }
    }

    private LiveArea() {
    }

    /** A member's card in a room (v3/members_new/{id}/ext), with the line that it is about to send as its content. */
    private static Object memberExt(StubServer.Request req) {
        String[] parts = req.path.split("/");
        if (parts.length != 4 || !"ext".equals(parts[3])) {
            return StubServer.error(404, "not found");
        }
        Map<String, Object> member = Members.getOrCreate(parts[2]);
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("account", member.get("id"));
        ext.put("nickname", member.get("nickname"));
        ext.put("avatar", member.get("avatar_url"));
        ext.put("sex", member.get("sex"));
        ext.put("content", req.param("content"));
        return ext;
    }

    /** A chat line sent to a room's chat room (ope_type 2): the IM server hands it to everyone in the room. */
    private static Object sendChatLine(StubServer.Request req) {
        String text = req.param("msg");
        if (text == null || text.trim().isEmpty()) {
            return StubServer.error(10400, "消息不能为空");
        }
        String ext = req.param("ext");
        Map<String, Object> extension = ext == null ? null : new Gson().fromJson(ext, Map.class);
        boolean custom = "100".equals(req.param("type"));
        ImServer.sendChatRoomMessage(req.param("to_accid"), req.param("from_accid"), custom ? null : text, custom ? text : null, extension);
        return StubServer.ok(null);
    }

    static void register(StubServer server) {
        host = server.url();
        server.on("ktv/*", req -> songFile(req.path));
        server.on("live/*", req -> StubServer.error(404, "没有直播流"));
        server.on("v3/new_video_rooms/live_tabs", req -> StubServer.ok(tabs(req.param("scene_type", "blind_date"))));
        server.on("v3/video_rooms/home_list", req -> homeList(req.intParam("page", 1), req.param("category", "all")));
        server.on("v3/video_rooms/recommend", req -> req.param("page") == null ? StubServer.error(404, "not found") : homeList(req.intParam("page", 1), "all"));
        server.on("v3/new_video_rooms/live_list", req -> StubServer.ok(partyList(req.intParam("page", 1), req.param("category", "all"))));
        server.on("v3/new_video_rooms/live_list_new", req -> StubServer.ok(partyList(req.intParam("page", 1), req.param("category", "all"))));
        server.on("v3/video_room/join", req -> join(req.param("id"), req.memberId()));
        server.on("v3/video_rooms_new/*", LiveArea::videoRoomAction);
        server.on("v2/video_invites/avaliable", req -> req.memberId() != null && Members.getOrCreate(req.memberId()).get("real_name") != null
                ? StubServer.ok(null) : StubServer.error(14100, "请先实名认证"));
        server.on("v3/rooms_new/*", LiveArea::sevenRoomAction);
        server.on("v3/members_new/*", LiveArea::memberExt);
        server.on("v3/im/sendMsg", LiveArea::sendChatLine);
        server.on("v3/small_teams/create", LiveArea::create);
        server.on("v3/small_teams/self_detail", req -> StubServer.ok(selfTeam(req.memberId())));
        server.on("v3/small_teams/check", req -> createCheck(req.memberId()));
        server.on("v3/small_teams/ktv/init", req -> ktvSwitch(req.param("small_team_id"), req.intParam("type", 1), req.memberId()));
        server.on("v3/small_teams/ktv/music_list", req -> ktvSongs());
        server.on("v3/small_teams/ktv/choose_song", req -> chooseSong(req.param("small_team_id"), req.param("id"), req.memberId(), req.intParam("type", 2)));
        server.on("v3/smallteams/member/list2", req -> TEAMS.containsKey(req.param("small_team_id"))
                ? lives(TEAMS.get(req.param("small_team_id"))) : StubServer.error(404, "小队不存在"));
        server.on("v3/rooms", LiveArea::openRoom);
        server.on("v3/smallteams/detail", req -> team(req.param("small_team_id"), req.memberId()));
        // Both song searches answer the whole song book here, whatever words the request carries.
        server.on("v3/small_teams/music_station/sheet_song_list", req -> SONG_BOOK);
        server.on("v3/small_teams/ktv/search_music", req -> SONG_BOOK);
        server.on("v3/video_rooms/ktv/choose_song", req -> chooseSong(req.param("id"), req.param("song_id"), req.memberId(), 2));
        server.on("v3/small_teams/ktv/selected_list", req -> selectedSongs(req.param("small_team_id")));
        server.on("v3/video_room/pk_dalsano/join", req -> pkJoin(req.param("room_id"), req.memberId()));
        server.on("v3/video_room/pk_dalsano/leave", req -> pkLeave(req.param("room_id"), req.memberId()));
        server.on("v3/video_room/pk_dalsano/push_msg", req -> pkChatLine(req.param("room_id"), req.memberId(), req.param("content")));
        server.on("v3/video_room/pk_dalsano/get_announcement", req -> pkNotice(req.param("room_id"), null));
        server.on("v3/video_room/pk_dalsano/set_announcement", req -> pkNotice(req.param("room_id"), req.param("text", "")));
        server.on("v3/video_room/pk_dalsano/pk/invite", req -> pkInvite(req.param("live_id"), req.param("target_id")));
        server.on("v3/video_room/pk_dalsano/pk/status", req -> StubServer.ok(pkStatus(req.param("room_id"))));
        server.on("v3/video_room/pk_dalsano/open", req -> pkOpen(req.memberId(), req.param("mode"), req.param("name")));
        server.on("v3/video_rooms/pk_dalsano/foot_list", req -> StubServer.ok(req.intParam("page", 1) > 1
                ? new ArrayList<>() : pkRoomsFor(req.memberId())));
        server.on("v3/video_room", req -> videoRoom(req.param("room_id")));
        server.on("v3/video_rooms/receiption", req -> reception(req.memberId()));
        server.on("v3/video_rooms/reception_accept", req -> StubServer.ok(acceptReception(req.param("live_id"), req.param("target_id"))));
        server.on("v3/video_room/enable", req -> enable(req.memberId(), req.param("name"), req.intParam("mode", 0)));
    }

    private static synchronized Map<String, Object> openVideoRoom(String hostId, String name, String maleId, String femaleId) {
        String id = String.valueOf(nextId++);
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("room_id", id);
        room.put("live_id", id);
        room.put("name", name);
        room.put("mode", 0);
        room.put("status", "living");
        room.put("which", "agora");
        room.put("channel_id", "channel_" + id);
        room.put("access_token", "token_" + id);
        room.put("chat_room_id", "chat_" + id);
        room.put("category", "all");
        room.put("member", member(hostId));
        room.put("matchmaker_id", hostId);
        room.put("invite_male", maleId == null ? null : invite(maleId));
        room.put("invite_female", femaleId == null ? null : invite(femaleId));
        ROOMS.put(id, room);
        AUDIENCE.put(id, new ArrayList<>());
        APPLIES.put(id, new ArrayList<>());
        RECEPTION.put(id, new ArrayList<>());
        return room;
    }

    private static synchronized Object videoRoom(String roomId) {
        Map<String, Object> room = ROOMS.get(roomId);
        if (room == null) {
            return StubServer.error(404, "房间不存在");
        }
        Map<String, Object> answer = new LinkedHashMap<>(room);
        answer.put("reception_members", RECEPTION.get(roomId));
        return answer;
    }

    /** A new member asks for a matchmaker's reception: the first living room takes it into its waiting list. */
    private static synchronized Object reception(String memberId) {
        for (Map<String, Object> room : ROOMS.values()) {
            if ("living".equals(room.get("status"))) {
                List<Map<String, Object>> waiting = RECEPTION.get(room.get("room_id"));
                if (memberId != null && waiting.stream().noneMatch(m -> memberId.equals(m.get("member_id")))) {
                    waiting.add(member(memberId));
                }
                Map<String, Object> answer = new LinkedHashMap<>(room);
                answer.put("isReception", true);
                answer.put("reception_msg", room.get("name") + "的红娘正在接待你");
                return answer;
            }
        }
        return StubServer.error(404, "暂无红娘在线");
    }

    /** The matchmaker takes a waiting member onto the guest seat of that member's sex. */
    private static synchronized Map<String, Object> acceptReception(String roomId, String targetId) {
        Map<String, Object> room = ROOMS.get(roomId);
        if (room == null || targetId == null) {
            return null;
        }
        List<Map<String, Object>> waiting = RECEPTION.get(roomId);
        if (waiting.removeIf(m -> targetId.equals(m.get("member_id")))) {
            Object sex = Members.getOrCreate(targetId).get("sex");
            room.put(Integer.valueOf(0).equals(sex) ? "invite_male" : "invite_female", invite(targetId));
        }
        return room;
    }

    private static synchronized Map<String, Object> openSevenRoom(String hostId, String name, String... seated) {
        String id = String.valueOf(nextId++);
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("id", id);
        room.put("room_id", id);
        room.put("room_name", name);
        room.put("name", name);
        room.put("mode", "seven_blind_date");
        room.put("status", "直播中");
        room.put("channel_id", "channel_" + id);
        room.put("access_token", "token_" + id);
        room.put("chat_room_id", "chat_" + id);
        room.put("presenter", member(hostId));
        Map<String, Object> seats = new LinkedHashMap<>();
        room.put("living_members", seats);
        room.put("online_num", 0);
        SEVENS.put(id, room);
        AUDIENCE.put(id, new ArrayList<>());
        APPLIES.put(id, new ArrayList<>());
        for (int i = 0; i < seated.length; i++) {
            seat(room, seated[i], i + 2);
        }
        return room;
    }

    /** Seats a member; seat "1" is the main guest's, "2" to "6" the others'. */
    @SuppressWarnings("unchecked")
    private static void seat(Map<String, Object> room, String memberId, int seat) {
        Map<String, Object> living = new LinkedHashMap<>();
        living.put("id", memberId);
        living.put("member", member(memberId));
        living.put("status", "living");
        living.put("seat", seat);
        ((Map<String, Object>) room.get("living_members")).put(String.valueOf(seat), living);
    }

    private static Map<String, Object> member(String id) {
        Map<String, Object> member = new LinkedHashMap<>(Members.getOrCreate(id));
        member.put("member_id", id);
        return member;
    }

    private static Map<String, Object> invite(String memberId) {
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("video_invite_id", "invite_" + memberId);
        invite.put("member", member(memberId));
        invite.put("status", "accept");
        return invite;
    }

    private static List<Map<String, Object>> tabs(String scene) {
        List<Map<String, Object>> tabs = new ArrayList<>();
        String[][] names = "make_friends".equals(scene)
                ? new String[][]{{"推荐", "all", "recommend"}, {"七人场", "makefriend_many", ""}, {"ktv", "ktv", ""}}
                : new String[][]{{"推荐", "all", "recommend"}, {"好看", "makefriend_openly", ""}, {"好听", "good_voice", ""}};
        for (String[] n : names) {
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("name", n[0]);
            tab.put("category", n[1]);
            tab.put("type", n[2]);
            tab.put("selected", false);
            tabs.add(tab);
        }
        return tabs;
    }

    /** The rooms of a category ("all": every room); one page holds them all, later pages are empty. */
    private static synchronized List<Map<String, Object>> homeList(int page, String category) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (page > 1) {
            return list;
        }
        for (Map<String, Object> room : ROOMS.values()) {
            if ("living".equals(room.get("status")) && ("all".equals(category) || category.equals(room.get("category")))) {
                list.add(room);
            }
        }
        return list;
    }

    private static synchronized List<Map<String, Object>> partyList(int page, String category) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (page > 1) {
            return list;
        }
        for (Map<String, Object> room : SEVENS.values()) {
            if (!"直播中".equals(room.get("status"))) {
                continue;
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("room_id", room.get("room_id"));
            bean.put("room_name", room.get("room_name"));
            bean.put("mode", room.get("mode"));
            bean.put("category", "makefriend_many");
            bean.put("member", room.get("presenter"));
            bean.put("online_num", AUDIENCE.get(room.get("room_id")).size());
            List<String> guests = new ArrayList<>();
            for (Object living : ((Map<?, ?>) room.get("living_members")).values()) {
                guests.add(String.valueOf(((Map<?, ?>) ((Map<?, ?>) living).get("member")).get("avatar_url")));
            }
            bean.put("guest_list", guests);
            list.add(bean);
        }
        for (Map<String, Object> room : ROOMS.values()) {
            if (!"living".equals(room.get("status"))) {
                continue;
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("room_id", room.get("room_id"));
            bean.put("room_name", room.get("name"));
            bean.put("mode", String.valueOf(room.get("mode")));
            bean.put("category", "video_room");
            bean.put("cupid_id", room.get("matchmaker_id"));
            bean.put("member", room.get("member"));
            bean.put("online_num", AUDIENCE.get(room.get("room_id")).size());
            List<String> guests = new ArrayList<>();
            for (String key : new String[]{"invite_male", "invite_female"}) {
                Object invite = room.get(key);
                if (invite != null) {
                    guests.add(String.valueOf(((Map<?, ?>) ((Map<?, ?>) invite).get("member")).get("avatar_url")));
                }
            }
            bean.put("guest_list", guests);
            list.add(bean);
        }
        for (Map<String, Object> room : PKS.values()) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("room_id", room.get("room_id"));
            bean.put("room_type", "PkRoom");
            bean.put("room_name", room.get("room_name"));
            bean.put("mode", room.get("mode"));
            bean.put("category", "good_voice");
            bean.put("member", room.get("member"));
            bean.put("online_num", AUDIENCE.get(room.get("room_id")).size());
            bean.put("guest_list", new ArrayList<>());
            list.add(bean);
        }
        for (Map<String, Object> team : TEAMS.values()) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("room_id", team.get("small_team_id"));
            bean.put("room_name", team.get("nickname"));
            bean.put("category", team.get("mode"));
            bean.put("member", member((String) team.get("leader_id")));
            bean.put("online_num", ((List<?>) team.get("lives")).size());
            bean.put("guest_list", new ArrayList<>());
            list.add(bean);
        }
        list.removeIf(bean -> !"all".equals(category) && !category.equals(bean.get("category")));
        return list;
    }

    private static synchronized Object join(String roomId, String memberId) {
        Map<String, Object> room = ROOMS.get(roomId);
        if (room == null || !"living".equals(room.get("status"))) {
            return StubServer.error(404, "房间已关闭");
        }
        List<String> audience = AUDIENCE.get(roomId);
        if (memberId != null && !audience.contains(memberId)) {
            audience.add(memberId);
        }
        return room;
    }

    /** Paths of the form v3/video_rooms_new/{id}/{action}. */
    @SuppressWarnings("unchecked")
    private static synchronized Object videoRoomAction(StubServer.Request req) {
        String[] parts = req.path.split("/");
        if (parts.length < 4) {
            return StubServer.error(404, "not found");
        }
        String roomId = parts[2];
        Map<String, Object> room = ROOMS.get(roomId);
        if (room == null) {
            return StubServer.error(404, "房间不存在");
        }
        String memberId = req.param("member_id", req.memberId());
        switch (parts[3]) {
            case "leave":
                AUDIENCE.get(roomId).remove(memberId);
                if (memberId != null && memberId.equals(room.get("matchmaker_id"))) {
                    room.put("status", "closed");
                }
                return room;
            case "hang_up":
                String target = req.param("target_id");
                for (String key : new String[]{"invite_male", "invite_female"}) {
                    Object invite = room.get(key);
                    if (invite != null && target != null
                            && target.equals(((Map<?, ?>) ((Map<?, ?>) invite).get("member")).get("member_id"))) {
                        room.put(key, null);
                    }
                }
                return room;
            case "push_msg":
                return pushChatLine(room, memberId, req.param("content"));
            case "request":
                List<Map<String, Object>> queues = (List<Map<String, Object>>) room.computeIfAbsent("queues", k -> new ArrayList<>());
                if (memberId != null && queues.stream().noneMatch(q -> ("queue_" + memberId).equals(q.get("id")))) {
                    Map<String, Object> queue = new LinkedHashMap<>();
                    queue.put("id", "queue_" + memberId);
                    queue.put(Integer.valueOf(0).equals(Members.getOrCreate(memberId).get("sex")) ? "male" : "female", member(memberId));
                    queues.add(queue);
                }
                return room;
            default:
                return room;
        }
    }

    /** A chat line sent to a video room (v3/video_rooms_new/{id}/push_msg): the room's chat room gets it with the sender's card. */
    private static Object pushChatLine(Map<String, Object> room, String memberId, String content) {
        if (content == null || content.trim().isEmpty()) {
            return StubServer.error(10400, "消息不能为空");
        }
        Map<String, Object> member = Members.getOrCreate(memberId);
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("account", memberId);
        ext.put("nickname", member.get("nickname"));
        ext.put("avatar", member.get("avatar_url"));
        ext.put("sex", member.get("sex"));
        ImServer.sendChatRoomMessage((String) room.get("chat_room_id"), memberId, content, null, ext);
        Map<String, Object> sent = new LinkedHashMap<>();
        sent.put("push_msg", "success");
        sent.put("content", content);
        sent.put("ext", ext);
        return sent;
    }

    /** A chat line sent to a PK room (v3/video_room/pk_dalsano/push_msg): answered as a video room's, in the PK rooms' answer form. */
    private static synchronized Object pkChatLine(String roomId, String memberId, String content) {
        Map<String, Object> room = PKS.get(roomId);
        if (room == null) {
            return StubServer.error(404, "直播间不存在");
        }
        Object sent = pushChatLine(room, memberId, content);
        return ((Map<?, ?>) sent).containsKey("push_msg") ? StubServer.ok(sent) : sent;
    }

    /** A matchmaker opens a room as its host. */
    private static Object enable(String memberId, String name, int mode) {
        if (memberId == null) {
            return StubServer.error(401, "请先登录");
        }
        Map<String, Object> room = openVideoRoom(memberId, name == null || name.isEmpty()
                ? Members.getOrCreate(memberId).get("nickname") + "的相亲房" : name, null, null);
        room.put("mode", mode);
        return room;
    }

    /** Paths of the form v3/rooms_new/{id} (the room, joined) and v3/rooms_new/{id}/{action}. */
    @SuppressWarnings("unchecked")
    private static synchronized Object sevenRoomAction(StubServer.Request req) {
        String[] parts = req.path.split("/");
        Map<String, Object> room = parts.length > 2 ? SEVENS.get(parts[2]) : null;
        if (room == null) {
            return StubServer.error(404, "房间不存在");
        }
        String roomId = parts[2];
        String memberId = req.memberId();
        String action = parts.length > 3 ? parts[3] : "";
        List<String> audience = AUDIENCE.get(roomId);
        Map<String, Object> seats = (Map<String, Object>) room.get("living_members");
        switch (action) {
            case "":
                if (!"直播中".equals(room.get("status"))) {
                    return StubServer.error(10404, "直播已结束");
                }
                if (memberId != null && !audience.contains(memberId)) {
                    audience.add(memberId);
                }
                room.put("online_num", audience.size());
                room.put("pull_url", host + "live/" + roomId + ".flv");
                return room;
            case "mic_contribution":
                return new LinkedHashMap<String, Object>();
            case "requests2":
                return apply(roomId, memberId == null ? req.param("member_id") : memberId);
            case "requests":
                if ("PUT".equals(req.method)) {
                    for (Map.Entry<String, String> e : req.params.entrySet()) {
                        if (e.getKey().startsWith("ids")) {
                            accept(roomId, e.getValue());
                        }
                    }
                    return room;
                }
                Map<String, Object> applies = new LinkedHashMap<>();
                applies.put("request_members", APPLIES.get(roomId));
                return applies;
            case "leave":
            case "exit":
                audience.remove(memberId);
                seats.values().removeIf(living -> memberId != null && memberId.equals(((Map<?, ?>) living).get("id")));
                if (memberId != null && memberId.equals(((Map<?, ?>) room.get("presenter")).get("id"))) {
                    room.put("status", "已结束");
                }
                room.put("online_num", audience.size());
                return room;
            default:
                return room;
        }
    }

    /** A member's mic apply in a seven-seat room: the first call applies, a second one takes the apply back. */
    private static synchronized Map<String, Object> apply(String roomId, String memberId) {
        List<Map<String, Object>> applies = APPLIES.get(roomId);
        for (Map<String, Object> apply : applies) {
            if (((Map<?, ?>) apply.get("member")).get("member_id").equals(memberId)) {
                applies.remove(apply);
                apply.put("status", "cancel");
                return apply;
            }
        }
        Map<String, Object> apply = new LinkedHashMap<>();
        apply.put("requests_id", roomId + "_" + memberId);
        apply.put("status", "checking");
        apply.put("member", member(memberId));
        apply.put("role", "audience");
        applies.add(apply);
        return apply;
    }

    /**
     * The presenter accepts an apply (by its requests_id, or the member's id): the member takes the first free seat, and
     * the room hears of it in its chat room. Public so that a test can act as another room's presenter.
     */
    @SuppressWarnings("unchecked")
    public static synchronized Map<String, Object> accept(String roomId, String applyOrMemberId) {
        Map<String, Object> room = SEVENS.get(roomId);
        List<Map<String, Object>> applies = APPLIES.get(roomId);
        if (room == null || applies == null) {
            return null;
        }
        for (Map<String, Object> apply : new ArrayList<>(applies)) {
            Map<String, Object> member = (Map<String, Object>) apply.get("member");
            if (applyOrMemberId.equals(apply.get("requests_id")) || applyOrMemberId.equals(member.get("member_id"))) {
                applies.remove(apply);
                Map<String, Object> seats = (Map<String, Object>) room.get("living_members");
                for (int seat = 1; seat <= 6; seat++) {
                    if (!seats.containsKey(String.valueOf(seat))) {
                        seat(room, (String) member.get("member_id"), seat);
                        apply.put("status", "approval");
                        apply.put("seat", seat);
                        Map<String, Object> msg = new LinkedHashMap<>();
                        msg.put("msgType", "NEW_STAGE_ON");
                        msg.put("account", member.get("member_id"));
                        msg.put("room", room);
                        ImServer.sendChatRoomMessage((String) room.get("chat_room_id"),
                                (String) ((Map<?, ?>) room.get("presenter")).get("member_id"), null, new Gson().toJson(msg), null);
                        break;
                    }
                }
            }
        }
        return room;
    }

    /** A room's presenter ends its live (a video or seven-seat room); public so that a test can act as that presenter. */
    public static synchronized void close(String roomId) {
        if (ROOMS.containsKey(roomId)) {
            ROOMS.get(roomId).put("status", "closed");
        }
        if (SEVENS.containsKey(roomId)) {
            SEVENS.get(roomId).put("status", "已结束");
        }
    }

    /** The ids of the live rooms, video rooms first; a test finds a room here as the app lists it. */
    public static synchronized List<String> roomIds() {
        List<String> ids = new ArrayList<>(ROOMS.keySet());
        ids.addAll(SEVENS.keySet());
        ids.addAll(PKS.keySet());
        ids.addAll(TEAMS.keySet());
        return ids;
    }

    private static synchronized Map<String, Object> createTeam(String leaderId, String name, String category) {
        String id = String.valueOf(nextId++);
        Map<String, Object> team = new LinkedHashMap<>();
        team.put("small_team_id", id);
        team.put("nickname", name);
        team.put("slogan", "");
        team.put("status", "living");
        team.put("mode", category);
        team.put("tag_id", category);
        team.put("channel_id", "channel_" + id);
        team.put("access_token", "token_" + id);
        team.put("chat_room_id", "chat_" + id);
        team.put("leader_id", leaderId);
        List<Map<String, Object>> lives = new ArrayList<>();
        lives.add(liveMember(id, leaderId, "leader"));
        team.put("lives", lives);
        team.put("live_member_count", lives.size());
        TEAMS.put(id, team);
        SONGS.put(id, new ArrayList<>());
        return team;
    }

    private static Map<String, Object> liveMember(String teamId, String memberId, String role) {
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("id", memberId);
        live.put("small_team_id", teamId);
        live.put("status", "living");
        live.put("role", role);
        live.put("member", member(memberId));
        return live;
    }

    /** A member creates a small team from its name (the body's small_team.nickname); the creator leads it. */
    private static Object create(StubServer.Request req) {
        String name = null;
        String small = req.param("small_team");
        if (small != null && small.startsWith("{")) {
            JsonObject json = JsonParser.parseString(small).getAsJsonObject();
            name = json.has("nickname") && !json.get("nickname").isJsonNull() ? json.get("nickname").getAsString() : null;
        }
        if (req.memberId() == null) {
            return StubServer.error(401, "请先登录");
        }
        if (name == null || name.trim().isEmpty()) {
            return StubServer.error(400, "请输入小队名称");
        }
        Map<String, Object> team = createTeam(req.memberId(), name.trim(), "chat");
        return team(team.get("small_team_id").toString(), req.memberId());
    }

    /** The asker's own team (small_team_type 1), else one that it has joined (2), else none (0). */
    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> selfTeam(String memberId) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("has_permission", memberId != null);
        detail.put("small_team_type", 0);
        for (Map<String, Object> team : TEAMS.values()) {
            boolean leads = team.get("leader_id").equals(memberId);
            boolean joined = ((List<Map<String, Object>>) team.get("lives")).stream().anyMatch(l -> l.get("id").equals(memberId));
            if (leads || joined && Integer.valueOf(0).equals(detail.get("small_team_type"))) {
                detail.put("small_team_type", leads ? 1 : 2);
                detail.put("small_team_id", team.get("small_team_id"));
                detail.put("nickname", team.get("nickname"));
                detail.put("desc", team.get("slogan"));
                detail.put("avatar_url", ((Map<?, ?>) ((Map<?, ?>) lives(team).get(0)).get("member")).get("avatar_url"));
            }
        }
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lives(Map<String, Object> team) {
        return (List<Map<String, Object>>) team.get("lives");
    }

    /** Whether the asker may create a team: a member who leads one already is sent into it. */
    private static Object createCheck(String memberId) {
        if (memberId == null) {
            return StubServer.error(401, "请先登录");
        }
        Map<String, Object> own = selfTeam(memberId);
        Map<String, Object> result = new LinkedHashMap<>();
        boolean leads = Integer.valueOf(1).equals(own.get("small_team_type"));
        result.put("result", leads ? "enter" : "success");
        result.put("small_team_id", leads ? own.get("small_team_id") : "0");
        result.put("nickname", own.get("nickname"));
        return result;
    }

    /** A matchmaker opens a party room (the body's room.name and room.mode) as its presenter. */
    private static Object openRoom(StubServer.Request req) {
        String memberId = req.memberId();
        if (memberId == null) {
            return StubServer.error(401, "请先登录");
        }
        String room = req.param("room");
        JsonObject json = room != null && room.startsWith("{") ? JsonParser.parseString(room).getAsJsonObject() : new JsonObject();
        String name = json.has("name") && !json.get("name").isJsonNull() ? json.get("name").getAsString().trim() : "";
        Map<String, Object> opened = openSevenRoom(memberId, name.isEmpty()
                ? Members.getOrCreate(memberId).get("nickname") + "的交友房" : name);
        if (json.has("mode") && !json.get("mode").isJsonNull()) {
            opened.put("mode", json.get("mode").getAsString());
        }
        Map<String, Object> answer = new LinkedHashMap<>(opened);
        answer.put("id", opened.get("room_id"));
        return answer;
    }

    /** A team as the asker sees it; asking for it takes the asker into its room. */
    @SuppressWarnings("unchecked")
    private static synchronized Object team(String id, String memberId) {
        Map<String, Object> team = TEAMS.get(id);
        if (team == null) {
            return StubServer.error(404, "小队不存在");
        }
        List<Map<String, Object>> lives = (List<Map<String, Object>>) team.get("lives");
        Map<String, Object> answer = new LinkedHashMap<>(team);
        boolean mine = memberId != null && memberId.equals(team.get("leader_id"));
        answer.put("is_my_small_team", mine);
        answer.put("role", mine ? "leader" : "member");
        answer.put("live_member_count", lives.size());
        List<Map<String, Object>> songs = SONGS.get(id);
        Map<String, Object> ktv = new LinkedHashMap<>();
        ktv.put("selected_count", songs.size());
        answer.put("ktv", ktv);
        return answer;
    }

    /** The team's leader opens KTV (type 1) or closes it (type 2); others are refused. */
    private static synchronized Object ktvSwitch(String teamId, int type, String memberId) {
        Map<String, Object> team = TEAMS.get(teamId);
        if (team == null) {
            return StubServer.error(404, "小队不存在");
        }
        if (memberId == null || !memberId.equals(team.get("leader_id"))) {
            return StubServer.error(403, "只有队长可以开启KTV");
        }
        team.put("mode", type == 1 ? "ktv" : "chat");
        return team(teamId, memberId);
    }

    /** The song book as the KTV list reads it (author, and the files a chosen song downloads). */
    private static List<Map<String, Object>> ktvSongs() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> song : SONG_BOOK) {
            Map<String, Object> ktv = new LinkedHashMap<>();
            ktv.put("id", song.get("id"));
            ktv.put("name", song.get("name"));
            ktv.put("author", song.get("singer"));
            ktv.put("music", host + "ktv/" + song.get("id") + ".mp3");
            ktv.put("lyric", host + "ktv/" + song.get("id") + ".lrc");
            list.add(ktv);
        }
        return list;
    }

    /** A song's files: its lyric names the song and singer; its music is one silent MPEG audio frame. */
    private static Object songFile(String path) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        for (Map<String, Object> song : SONG_BOOK) {
            if (file.equals(song.get("id") + ".lrc")) {
                return ("[ti:" + song.get("name") + "]\n[ar:" + song.get("singer") + "]\n[00:00.00]" + song.get("name") + "\n")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
            if (file.equals(song.get("id") + ".mp3")) {
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB;
                frame[2] = (byte) 0x90;
                frame[3] = (byte) 0x04;
                return frame;
            }
        }
        return StubServer.error(404, "文件不存在");
    }

    /** Type 1 answers the song's files to download; type 2, sent once they are in, adds the song to the team's list. */
    private static synchronized Object chooseSong(String teamId, String songId, String memberId, int type) {
        List<Map<String, Object>> songs = SONGS.get(teamId);
        if (songs == null) {
            return StubServer.error(404, "小队不存在");
        }
        for (Map<String, Object> song : ktvSongs()) {
            if (song.get("id").equals(songId)) {
                for (Map<String, Object> chosen : songs) {
                    if (chosen.get("id").equals(songId) && ((Map<?, ?>) chosen.get("singer")).get("member_id").equals(memberId)) {
                        return chosen;
                    }
                }
                song.put("singer", member(memberId));
                if (type == 2) {
                    song.put("status", "selected");
                    songs.add(song);
                }
                return song;
            }
        }
        return StubServer.error(404, "歌曲不存在");
    }

    private static synchronized Object selectedSongs(String teamId) {
        List<Map<String, Object>> songs = SONGS.get(teamId);
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("list", songs == null ? new ArrayList<>() : songs);
        list.put("total", songs == null ? 0 : songs.size());
        return list;
    }

    private static synchronized Map<String, Object> openPkRoom(String hostId, String name, String guestId) {
        String id = String.valueOf(nextId++);
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("room_id", id);
        room.put("live_id", "live_" + id);
        room.put("room_name", name);
        room.put("title", name);
        room.put("mode", "112");
        room.put("status", "processing");
        room.put("room_type", "PkRoom");
        room.put("channel_id", "channel_" + id);
        room.put("chat_room_id", "chat_" + id);
        room.put("member", member(hostId));
        room.put("owner_member", member(hostId));
        Map<String, Object> seats = new LinkedHashMap<>();
        seats.put("1", member(hostId));
        if (guestId != null) {
            seats.put("2", member(guestId));
        }
        room.put("live_members", seats);
        PKS.put(id, room);
        AUDIENCE.put(id, new ArrayList<>());
        return room;
    }

    /** A gift to a PK room's host (the gift's scene_id is the room): the room's roses grow, and its top bar hears them (PK_GIFT_COUNT). */
    static synchronized void giftInPkRoom(String roomId, String targetId, int roses) {
        Map<String, Object> room = roomId == null ? null : PKS.get(roomId);
        if (room == null || !((Map<?, ?>) room.get("member")).get("member_id").equals(targetId)) {
            return;
        }
        int count = (Integer) room.getOrDefault("rose_count", 0) + roses;
        room.put("rose_count", count);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("msgType", "PK_GIFT_COUNT");
        msg.put("count", count);
        ImServer.sendChatRoomMessage((String) room.get("chat_room_id"), targetId, null, new Gson().toJson(msg), null);
    }

    private static synchronized Object pkJoin(String roomId, String memberId) {
        Map<String, Object> room = PKS.get(roomId);
        if (room == null || !"processing".equals(room.get("status"))) {
            return StubServer.error(404, "直播间已关闭");
        }
        if (memberId != null && !AUDIENCE.get(roomId).contains(memberId)) {
            AUDIENCE.get(roomId).add(memberId);
        }
        return StubServer.ok(room);
    }

    private static synchronized Object pkLeave(String roomId, String memberId) {
        Map<String, Object> room = PKS.get(roomId);
        if (room == null) {
            return StubServer.error(404, "直播间不存在");
        }
        AUDIENCE.get(roomId).remove(memberId);
        return StubServer.ok(room);
    }

    /** A PK room's notice as the room reads it (its text); a text sent sets it first. */
    private static synchronized Object pkNotice(String roomId, String text) {
        if (!PKS.containsKey(roomId)) {
            return StubServer.error(404, "直播间不存在");
        }
        if (text != null) {
            PK_NOTICES.put(roomId, text);
        }
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("text", PK_NOTICES.get(roomId));
        return StubServer.ok(notice);
    }

    /** A presenter invites another PK room's presenter; a room that is already in a PK, or its own, is refused. */
    private static synchronized Object pkInvite(String liveId, String targetId) {
        Map<String, Object> from = null;
        Map<String, Object> to = null;
        for (Map<String, Object> room : PKS.values()) {
            if (room.get("live_id").equals(liveId)) {
                from = room;
            }
            if (targetId != null && targetId.equals(((Map<?, ?>) room.get("member")).get("member_id"))) {
                to = room;
            }
        }
        if (from == null || to == null || from == to) {
            return StubServer.error(400, "邀请对象不在PK直播间");
        }
        if (to.get("pk_target") != null) {
            return StubServer.error(400, "对方正在PK中");
        }
        PK_INVITES.add(new String[]{liveId, targetId});
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", "success");
        result.put("msg", "已发送PK邀请");
        return StubServer.ok(result);
    }

    /** The PK invites sent to a presenter, as the invited room would hear of them. */
    /** Who waits in a video room's queue for the mic (from its applies). */
    @SuppressWarnings("unchecked")
    public static synchronized List<String> queued(String roomId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> queue : (List<Map<String, Object>>) ROOMS.get(roomId).getOrDefault("queues", new ArrayList<>())) {
            ids.add(String.valueOf(((Map<?, ?>) (queue.containsKey("male") ? queue.get("male") : queue.get("female"))).get("member_id")));
        }
        return ids;
    }

    public static synchronized List<String> pkInvitesTo(String presenterId) {
        List<String> lives = new ArrayList<>();
        for (String[] invite : PK_INVITES) {
            if (invite[1].equals(presenterId)) {
                lives.add(invite[0]);
            }
        }
        return lives;
    }

    private static synchronized Map<String, Object> pkStatus(String roomId) {
        Map<String, Object> room = PKS.get(roomId);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("room_id", roomId);
        status.put("status", room != null && room.get("pk_target") != null ? 1 : 0);
        return status;
    }

    /** A presenter with the PK permission of the mode (110 video, 111 audio) opens a PK room, alone on seat 1. */
    private static synchronized Object pkOpen(String memberId, String mode, String name) {
        Object granted = Members.getOrCreate(memberId).get("permission");
        String key = "110".equals(mode) ? "pk_video_permission" : "111".equals(mode) ? "pk_audio_permission" : null;
        if (key == null || !(granted instanceof Map) || !Boolean.TRUE.equals(((Map<?, ?>) granted).get(key))) {
            return StubServer.error(403, "没有开启该直播间的权限");
        }
        Map<String, Object> room = openPkRoom(memberId, name == null || name.isEmpty()
                ? Members.getOrCreate(memberId).get("nickname") + "的直播间" : name, null);
        room.put("mode", mode);
        Map<String, Object> permission = new LinkedHashMap<>();
        permission.put("pk", true);
        room.put("permission", permission);
        return StubServer.ok(room);
    }

    /** The live PK rooms that a presenter may invite (not its own), as the launch list reads them: status 1 live, 3 in a PK. */
    private static synchronized List<Map<String, Object>> pkRoomsFor(String memberId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> room : PKS.values()) {
            Map<?, ?> host = (Map<?, ?>) room.get("member");
            if (!"processing".equals(room.get("status")) || String.valueOf(memberId).equals(host.get("member_id"))) {
                continue;
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("room_id", room.get("room_id"));
            bean.put("mode", room.get("mode"));
            bean.put("status", room.get("pk_target") != null ? 3 : 1);
            bean.put("member", host);
            bean.put("room_in_people_num", AUDIENCE.get(room.get("room_id")).size());
            list.add(bean);
        }
        return list;
    }
}
