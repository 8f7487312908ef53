/*
 * Part of the stand-in for the app's own server (see StubServer): the masked party's lists and chats. The recommended
 * rooms and the rooms that a member follows are MaskArea's rooms; a chat started in a room is a masked_party
 * conversation (MessageArea) whose two sides keep the masks (nickname and avatar ids) that they chat under.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CoverFaceArea {

    /** Each masked chat's two sides, by conversation id. */
    private static final Map<String, List<Map<String, Object>>> SIDES = new LinkedHashMap<>();

    private CoverFaceArea() {
    }

    static void register(StubServer server) {
        server.on("v3/masked_ball/rec_list", req -> rooms(null));
        server.on("v3/masked_ball/follow_list", req -> rooms(MaskArea.followedRoomIds(req.memberId())));
        server.on("v3/masked_ball/chat_infos", req -> infos(req.param("ids", "")));
        server.on("v3/masked_ball/chat", req -> {
            String target = req.param("target_id");
            if (target == null || target.isEmpty() || target.equals(req.memberId())) {
                return StubServer.error(10400, "不能和自己聊天");
            }
            String id = startChat(req.memberId(), req.param("nickname_id"), req.param("avatar_id"),
                    target, req.param("target_nickname_id"), req.param("target_avatar_id"));
            return MessageArea.conversation(id, req.memberId());
        });
    }

    /** A masked chat of two members under their masks (made once per pair); answers its conversation id. */
    public static synchronized String startChat(String from, String nicknameId, String avatarId,
                                                String to, String toNicknameId, String toAvatarId) {
        for (Map.Entry<String, List<Map<String, Object>>> e : SIDES.entrySet()) {
            List<Map<String, Object>> sides = e.getValue();
            Object a = sides.get(0).get("member_id");
            Object b = sides.get(1).get("member_id");
            if ((a.equals(from) && b.equals(to)) || (a.equals(to) && b.equals(from))) {
                return e.getKey();
            }
        }
        String id = MessageArea.open(from, to, "masked_party");
        List<Map<String, Object>> sides = new ArrayList<>();
        sides.add(side(from, nicknameId, avatarId));
        sides.add(side(to, toNicknameId, toAvatarId));
        SIDES.put(id, sides);
        return id;
    }

    /** A member's text in a masked chat, as the app's send call makes it. */
    public static Map<String, Object> send(String conversationId, String from, String content) {
        return MessageArea.add(conversationId, from, "Text", content);
    }

    private static Map<String, Object> side(String memberId, String nicknameId, String avatarId) {
        Map<String, Object> side = new LinkedHashMap<>();
        side.put("member_id", memberId);
        side.put("nickname_id", nicknameId);
        side.put("avatar_id", avatarId);
        return side;
    }

    private static synchronized Map<String, Object> infos(String ids) {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String id : ids.split(",")) {
            if (SIDES.containsKey(id)) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("member_group", SIDES.get(id));
                answer.put(id, info);
            }
        }
        return answer;
    }

    /** MaskArea's rooms as the recommendation lists show them: all of them, or only those of the given ids. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rooms(List<String> only) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> room : MaskArea.rooms()) {
            if (only != null && !only.contains(String.valueOf(room.get("id")))) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("room_id", room.get("id"));
            item.put("room_type", 1);
            item.put("title", room.get("title_theme"));
            item.put("sub_title", room.get("slogan"));
            for (Map<String, Object> member : (List<Map<String, Object>>) room.get("member_list")) {
                if ("20".equals(member.get("role"))) {
                    item.put("avatar_url", member.get("avatar_url"));
                }
            }
            list.add(item);
        }
        return list;
    }
}
