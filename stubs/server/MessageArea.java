/*
 * Part of the stand-in for the app's own server (see StubServer): conversations, messages and their unread counts.
 * A conversation is between two members; each member's unread count is what the other sent after the last read
 * mark. Messages come from the app's send call or from another member through send(from, to, content), which
 * also pushes them to the receiver over the IM stand-in, as the server does (one of another type, a card, comes through
 * add and is only pulled); in a plain conversation the other member
 * answers the first text sent to them. A member whose city others live in gets
 * a "附近的人" conversation (someone_nearby_old) on the first full pull; a conversation that a match made carries
 * its chat source.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageArea {

    private static final Map<String, String[]> CONVERSATIONS = new LinkedHashMap<>();
    private static final List<Map<String, Object>> MESSAGES = new ArrayList<>();
    private static final Map<String, Integer> READ = new LinkedHashMap<>();
    /** The conversations of a type other than "normal" (a masked-party chat stands beside the plain one). */
    private static final Map<String, String> TYPES = new LinkedHashMap<>();
    /** The chat source of a conversation that a match made (the app's chat_source), by conversation id. */
    private static final Map<String, Integer> SOURCES = new LinkedHashMap<>();
    /** Each member's "附近的人" conversation (someone_nearby_old), by member id. */
    private static final Map<String, String> NEARBY = new LinkedHashMap<>();
    private static int nextConversation = 5001;
    private static int nextMessage = 1;
    private static long lastCreated;

    private MessageArea() {
    }

    static void register(StubServer server) {
        server.on("v3/chats/msgs", req -> {
            Map<String, Object> sync = new LinkedHashMap<>();
            sync.put("msgs", pull(req.memberId(), req.param("conversation_id", "0"), req.intParam("last_msg_id", 0)));
            sync.put("is_over", true);
            return sync;
        });
        server.on("v3/chat/*", req -> {
            String conversationId = req.path.substring("v3/chat/".length()).replace("/msgs", "");
            String content = req.param("content");
            if (content == null || content.isEmpty()) {
                return StubServer.error(10400, "内容不能为空");
            }
            String type = req.param("meta_type", "Text");
            Map<String, Object> msg = add(conversationId, req.memberId(), "text".equals(type) ? "Text" : type,
                    task.scheduler.MessageCipherHelper.INSTANCE.decrypt(content));
            if (msg != null && "Text".equals(msg.get("meta_type"))) {
                answer(conversationId, req.memberId());
            }
            return msg == null ? StubServer.error(10404, "会话不存在") : view(msg, req.memberId());
        });
        server.on("v3/chats_new/*", req -> {
            String id = req.path.substring("v3/chats_new/".length());
            if (req.memberId() == null) {
                return StubServer.error(401, "请先登录");
            }
            return CONVERSATIONS.containsKey(id) ? conversation(id, req.memberId()) : StubServer.error(10404, "会话不存在");
        });
        server.on("v3/conversation", req -> conversation(between(req.memberId(), req.param("conversation_member_id")), req.memberId()));
        server.on("v3/chats/read", req -> {
            markRead(req.param("id"), req.memberId());
            Map<String, Object> receipt = new LinkedHashMap<>();
            receipt.put("result", true);
            return receipt;
        });
    }

    /** Another member sends a text to the given one, and it is pushed to them over IM (a Push_Msg custom message); answers the message. */
    public static synchronized Map<String, Object> send(String from, String to, String content) {
        Map<String, Object> msg = add(between(from, to), from, "Text", content);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("renew_content", view(msg, to));
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("msgType", "Push_Msg");
        custom.put("push_msg", push);
        com.netease.nimlib.sdk.ImServer.sendMessage(to, from, null, StubServer.GSON.toJson(custom), null);
        return msg;
    }

    /** In a plain conversation, the other member answers the first text sent to them there, telling who and where they are. */
    private static synchronized void answer(String conversationId, String from) {
        String[] pair = CONVERSATIONS.get(conversationId);
        String other = pair[0].equals(from) ? pair[1] : pair[0];
        for (Map<String, Object> msg : MESSAGES) {
            if (conversationId.equals(msg.get("conversation_id")) && other.equals(msg.get("member_id"))) {
                return;
            }
        }
        if (!TYPES.containsKey(conversationId)) {
            Map<String, Object> member = Members.getOrCreate(other);
            send(other, from, "你好，我是" + member.get("nickname") + "，在" + member.get("location"));
        }
    }

    static synchronized boolean has(String a, String b) {
        for (String[] pair : CONVERSATIONS.values()) {
            if ((pair[0].equals(a) && pair[1].equals(b)) || (pair[0].equals(b) && pair[1].equals(a))) {
                return true;
            }
        }
        return false;
    }

    /** The conversation of two members, made on first use. */
    public static synchronized String between(String a, String b) {
        for (Map.Entry<String, String[]> e : CONVERSATIONS.entrySet()) {
            String[] pair = e.getValue();
            if (TYPES.containsKey(e.getKey())) {
                continue;
            }
            if ((pair[0].equals(a) && pair[1].equals(b)) || (pair[0].equals(b) && pair[1].equals(a))) {
                return e.getKey();
            }
        }
        String id = String.valueOf(nextConversation++);
        CONVERSATIONS.put(id, new String[]{a, b});
        return id;
    }

    /** A new conversation of two members, of the given type; answers its id. */
    public static synchronized String open(String a, String b, String type) {
        String id = String.valueOf(nextConversation++);
        CONVERSATIONS.put(id, new String[]{a, b});
        TYPES.put(id, type);
        return id;
    }

    /** A match made this conversation: it carries that chat source. */
    static synchronized void source(String conversationId, int source) {
        SOURCES.put(conversationId, source);
    }

    /** The member's "附近的人" conversation, made once others live in the member's city: its message counts them. */
    private static synchronized void nearby(String member) {
        Object city = Members.getOrCreate(member).get("location");
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> other : Members.others(member)) {
            if (city != null && city.equals(other.get("location"))) {
                near.add(other);
            }
        }
        if (NEARBY.containsKey(member) || near.isEmpty()) {
            return;
        }
        String nearest = (String) near.get(0).get("id");
        NEARBY.put(member, open(member, nearest, "someone_nearby_old"));
        add(NEARBY.get(member), nearest, "Text", "你附近有" + near.size() + "位用户");
    }

    /** A message of the given type (a card's JSON for one other than Text; for Text its words, or its JSON to give a show_type) from a member of the conversation, pulled on the next sync; null for no such conversation. */
    public static synchronized Map<String, Object> add(String conversationId, String from, String type, String content) {
        if (!CONVERSATIONS.containsKey(conversationId)) {
            return null;
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("id", String.valueOf(nextMessage++));
        msg.put("conversation_id", conversationId);
        msg.put("member_id", from);
        msg.put("meta_type", type);
        msg.put("content", content);
        // Each message its own time, later than the one before, so messages of one millisecond keep their order.
        lastCreated = Math.max(System.currentTimeMillis(), lastCreated + 1);
        msg.put("created_at", String.valueOf(lastCreated));
        MESSAGES.add(msg);
        markRead(conversationId, from);
        return msg;
    }

    private static synchronized void markRead(String conversationId, String member) {
        READ.put(conversationId + "/" + member, nextMessage - 1);
    }

    private static synchronized List<Map<String, Object>> pull(String member, String conversationId, int after) {
        if (member != null && "0".equals(conversationId)) {
            nearby(member);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> msg : MESSAGES) {
            String cid = (String) msg.get("conversation_id");
            String[] pair = CONVERSATIONS.get(cid);
            boolean mine = pair[0].equals(member) || pair[1].equals(member);
            if (mine && ("0".equals(conversationId) || cid.equals(conversationId))
                    && Integer.parseInt((String) msg.get("id")) > after) {
                list.add(view(msg, member));
            }
        }
        return list;
    }

    private static Map<String, Object> view(Map<String, Object> msg, String viewer) {
        Map<String, Object> out = new LinkedHashMap<>(msg);
        if ("Text".equals(msg.get("meta_type")) && !((String) msg.get("content")).startsWith("{")) {
            Map<String, Object> text = new LinkedHashMap<>();
            text.put("content", msg.get("content"));
            out.put("content", StubServer.GSON.toJson(text));
        }
        Map<String, Object> sender = Members.getOrCreate((String) msg.get("member_id"));
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("id", sender.get("id"));
        member.put("member_id", sender.get("id"));
        member.put("nickname", sender.get("nickname"));
        member.put("avatar_url", sender.get("avatar_url"));
        out.put("member", member);
        out.put("conversation", conversation((String) msg.get("conversation_id"), viewer));
        return out;
    }

    /** A conversation as the viewer sees it: the other member, the last message and the viewer's unread count. */
    static synchronized Map<String, Object> conversation(String id, String viewer) {
        String[] pair = CONVERSATIONS.get(id);
        String other = pair[0].equals(viewer) ? pair[1] : pair[0];
        Map<String, Object> member = Members.getOrCreate(other);
        Map<String, Object> user = new LinkedHashMap<>();
        boolean nearby = "someone_nearby_old".equals(TYPES.get(id));
        user.put("id", nearby ? "nearby" : other);
        user.put("nick_name", nearby ? "附近的人" : member.get("nickname"));
        user.put("avatar_url", member.get("avatar_url"));
        user.put("sex", member.get("sex"));
        user.put("age", member.get("age"));
        user.put("location", member.get("location"));
        int read = READ.getOrDefault(id + "/" + viewer, 0);
        int unread = 0;
        Map<String, Object> last = null;
        for (Map<String, Object> msg : MESSAGES) {
            if (id.equals(msg.get("conversation_id"))) {
                last = msg;
                if (!viewer.equals(msg.get("member_id")) && Integer.parseInt((String) msg.get("id")) > read) {
                    unread++;
                }
            }
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("user_id", nearby ? "nearby" : other);
        c.put("conversation_type", TYPES.getOrDefault(id, "normal"));
        c.put("chat_source", SOURCES.get(id));
        c.put("first_level", true);
        c.put("unreadCount", unread);
        c.put("unread_count", unread);
        c.put("msg_preview", last == null ? "" : last.get("content"));
        c.put("last_msg", last == null ? "" : last.get("content"));
        c.put("last_msg_time", last == null ? "0" : last.get("created_at"));
        c.put("user", user);
        c.put("member_conversation", side(viewer, unread));
        c.put("target_conversation", side(other, 0));
        return c;
    }

    private static Map<String, Object> side(String memberId, int unread) {
        Map<String, Object> side = new LinkedHashMap<>();
        side.put("member", Members.getOrCreate(memberId));
        side.put("unread_count", unread);
        return side;
    }
}
