/*
 * Part of the stand-in for the app's own server (see StubServer): visitors, likes, follows, nearby members, matching games, relationships, home cards, the share config (the member's invite link), the invite page (whose script shares that link through the app's bridge) and the share images.
 * It keeps who follows whom and who visited whom; a member visits another through visit(visitor, target). A paid
 * relationship takes its roses from the payer's wallet (MoneyArea); a match's conversation carries its chat source.
 * It keeps who waits for the system's video match (the quick match's 邀请视频) until that member cancels.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

public final class SocialArea {

    private static final Set<String> FOLLOWS = new LinkedHashSet<>();
    private static final List<String[]> VISITS = new ArrayList<>();
    /** How many batches of nearby members each member has asked for: each ask answers the next batch. */
    private static final Map<String, Integer> NEARBY_BATCHES = new LinkedHashMap<>();
    private static final int NEARBY_BATCH = 5;
    /** The members who wait for the system's video match. */
    private static final Set<String> VIDEO_MATCH_WAITING = new LinkedHashSet<>();

    private SocialArea() {
    }

    /** A share image that the configuration names: a plain PNG, 300 by 400. */
    private static byte[] shareImage() throws IOException {
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** What a member's invite shares: the member's invite page (the link that the share config and the page hand to WeChat). */
    private static Map<String, Object> shareData(StubServer server, Map<String, Object> member) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("share_type", "webpage");
        data.put("share_scene", "session");
        data.put("title", member.get("nickname") + " 邀请你一起来聊天");
        data.put("description", "来和 " + member.get("nickname") + " 认识一下");
        data.put("webpage_url", server.url() + "invite?member_id=" + member.get("id"));
        data.put("image_url", server.url() + "share/" + member.get("avatar_url"));
        return data;
    }

    static void register(StubServer server) {
        server.on("v3/members/list", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String city = req.param("city");
            for (Map<String, Object> member : Members.others(req.memberId())) {
                if (city == null || city.isEmpty() || city.equals(member.get("location"))) {
                    list.add(member);
                }
            }
            return page(list, req.intParam("page", 1));
        });
        server.on("v3/members/nearby", req -> {
            Map<String, Object> self = Members.getOrCreate(req.memberId());
            List<Map<String, Object>> list = new ArrayList<>();
            int i = 1;
            for (Map<String, Object> member : Members.others(req.memberId())) {
                Map<String, Object> location = new LinkedHashMap<>();
                location.put("distance", String.valueOf(self.get("location").equals(member.get("location")) ? 800 : 10000 * i++));
                member.put("current_location", location);
                list.add(member);
            }
            int batch;
            synchronized (SocialArea.class) {
                batch = NEARBY_BATCHES.merge(req.memberId(), 1, Integer::sum);
            }
            int pages = Math.max(1, (list.size() + NEARBY_BATCH - 1) / NEARBY_BATCH);
            int from = (batch - 1) % pages * NEARBY_BATCH;
            return new ArrayList<>(list.subList(from, Math.min(list.size(), from + NEARBY_BATCH)));
        });
        server.on("v3/chats/recent_visitor", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            synchronized (SocialArea.class) {
                for (int i = VISITS.size() - 1; i >= 0; i--) {
                    String[] visit = VISITS.get(i);
                    if (visit[1].equals(req.memberId()) && seen.add(visit[0])) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("member", withRelation(Members.getOrCreate(visit[0]), req.memberId()));
                        item.put("created_at", visit[2]);
                        item.put("timestamp", visit[2]);
                        list.add(item);
                    }
                }
            }
            for (Map<String, Object> item : list) {
                item.put("recent_count", list.size());
            }
            return page(list, req.intParam("page", 1));
        });
        server.on("v3/likes_list", req -> page(follows(req.memberId(), true), req.intParam("page", 1)));
        server.on("v3/relations/follows_new", req -> page(follows(req.memberId(), true), req.intParam("page", 1)));
        server.on("v3/be_liked_list", req -> memberList(follows(req.memberId(), false), req.intParam("page", 1)));
        server.on("v3/relations/followeds_new", req -> memberList(follows(req.memberId(), false), req.intParam("page", 1)));
        server.on("v3/relations/followeds", req -> memberList(follows(req.memberId(), false), req.intParam("page", 1)));
        // who likes the member (follows them): the 喜欢我的人 link's check and the list it opens
        server.on("v3/member_list", req -> memberList(follows(req.memberId(), false), req.intParam("page", 1)));
        server.on("v3/relations/likes_me", req -> memberList(follows(req.memberId(), false), req.intParam("page", 1)));
        server.on("v3/relations/follows_new_is_session", req -> memberList(follows(req.memberId(), false), req.intParam("page", 1)));
        server.on("v3/relations/follow", req -> {
            String target = req.param("member_id");
            if (target == null || Members.get(target) == null || target.equals(req.memberId())) {
                return StubServer.error(10404, "用户不存在");
            }
            synchronized (SocialArea.class) {
                FOLLOWS.add(req.memberId() + ">" + target);
            }
            return conversationId(MessageArea.between(req.memberId(), target));
        });
        server.on("v3/relations", req -> {
            String target = req.param("member_id");
            if (target == null || Members.get(target) == null) {
                return StubServer.error(10404, "用户不存在");
            }
            String relation = relation(req.memberId(), target);
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("relation", relation);
            status.put("is_friend", "friend".equals(relation));
            status.put("is_black", SettingsArea.blocked(req.memberId(), target));
            if (MessageArea.has(req.memberId(), target)) {
                status.put("conversation_id", MessageArea.between(req.memberId(), target));
            }
            return status;
        });
        server.on("v3/invite_codes/share_config", req -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("share_data", shareData(server, Members.getOrCreate(req.memberId())));
            config.put("dialog_image", "share/dialog.png");
            config.put("button_image", "share/button.png");
            config.put("dialog_show_count", 1);
            config.put("register_days", 1);
            config.put("min_wealth", 100);
            return config;
        });
        server.on("share/*", req -> shareImage());
        server.on("invite", req -> {
            Map<String, Object> member = Members.get(req.param("member_id"));
            if (member == null) {
                return StubServer.error(10404, "用户不存在");
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请</title></head><body>"
                    + "<button id=\"go\" onclick=\"go()\">分享给微信好友</button><script>function go() { Mi.shareFriends('"
                    + StubServer.GSON.toJson(shareData(server, member)) + "'); }</script></body></html>";
        });
        server.on("v3/relations/unfollow", req -> {
            synchronized (SocialArea.class) {
                FOLLOWS.remove(req.memberId() + ">" + req.param("member_id"));
            }
            return StubServer.ok(null);
        });
        server.on("v3/relations/sayhello", req -> {
            String target = req.param("member_id");
            if (target == null || Members.get(target) == null) {
                return StubServer.error(10404, "用户不存在");
            }
            String conversation = MessageArea.between(req.memberId(), target);
            MessageArea.send(req.memberId(), target, "你好");
            return conversationId(conversation);
        });
        server.on("v3/relations/bosom_friends_gift", req -> {
            String target = req.param("target_id");
            if (target == null || Members.get(target) == null) {
                return StubServer.error(10404, "用户不存在");
            }
            return StubServer.ok(relations(req.memberId(), target));
        });
        server.on("v3/relations/bosom_friends", req -> {
            String target = req.param("target_id");
            String category = req.param("category");
            if (target == null || Members.get(target) == null || category == null) {
                return StubServer.error(10404, "用户不存在");
            }
            synchronized (SocialArea.class) {
                for (String[] kind : RELATION_KINDS) {
                    if (kind[0].equals(category)) {
                        // a paid kind costs its roses, paid by the inviter or, when asked so, by the invited
                        if (!charge("3".equals(req.param("pay_member_config")) ? target : req.memberId(), Integer.parseInt(kind[4]), kind[1])) {
                            return StubServer.error(50002, "玫瑰不足，请先购买玫瑰");
                        }
                        RELATIONS.put(pair(req.memberId(), target), kind[1]);
                    }
                }
            }
            return StubServer.ok(relations(req.memberId(), target));
        });
        server.on("v3/chats/match", req -> {
            if (req.memberId() == null) {
                return StubServer.error(401, "请先登录");
            }
            Map<String, Object> match = new LinkedHashMap<>();
            List<String> ids = new ArrayList<>();
            Map<String, Object> self = Members.getOrCreate(req.memberId());
            for (Map<String, Object> member : Members.others(req.memberId())) {
                if (!member.get("sex").equals(self.get("sex")) && !MessageArea.has(req.memberId(), (String) member.get("id"))) {
                    ids.add(MessageArea.between(req.memberId(), (String) member.get("id")));
                    MessageArea.source(ids.get(0), matchSource());
                    break;
                }
            }
            match.put("msg", ids.isEmpty() ? "no_match" : "success");
            match.put("conversationids", ids);
            return match;
        });
        // the quick match's 邀请视频: the member waits for the system's video match until the cancel (sent when the page closes)
        server.on("v3/chats/system_video_matcher", req -> {
            if (req.memberId() == null) {
                return StubServer.error(401, "请先登录");
            }
            synchronized (SocialArea.class) {
                VIDEO_MATCH_WAITING.add(req.memberId());
            }
            return videoMatcher(req.memberId());
        });
        server.on("v3/chats/cancel_system_video_matcher", req -> {
            synchronized (SocialArea.class) {
                VIDEO_MATCH_WAITING.remove(req.memberId());
            }
            return videoMatcher(req.memberId());
        });
    }

    /** The kinds of relation that two members can take, with the gift that raises each (id, name, gift, roses). */
    private static final String[][] RELATION_KINDS = {
            {"1", "情侣", "520", "戒指", "520"}, {"3", "兄弟", "522", "酒杯", "99"},
            {"4", "闺蜜", "521", "手链", "99"}, {"2", "知己", "523", "书签", "0"},
    };
    private static final Map<String, String> RELATIONS = new LinkedHashMap<>();

    private static Map<String, Object> relations(String member, String target) {
        Map<String, Object> bean = new LinkedHashMap<>();
        List<Map<String, Object>> kinds = new ArrayList<>();
        for (String[] kind : RELATION_KINDS) {
            Map<String, Object> gift = new LinkedHashMap<>();
            gift.put("gift_id", Integer.parseInt(kind[2]));
            gift.put("name", kind[3]);
            gift.put("rose_count", kind[4]);
            // a free gift binds at level 1, which the app labels 免费; a paid one at level 2
            boolean free = Integer.parseInt(kind[4]) == 0;
            gift.put("friend_level", free ? 1 : 2);
            gift.put("friend_level_name", free ? "一级" : "二级");
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("bosom_friend_type_id", Integer.parseInt(kind[0]));
            type.put("bosom_friend_type", kind[1]);
            type.put("total_rose_count", Long.parseLong(kind[4]));
            type.put("gifts", List.of(gift));
            kinds.add(type);
        }
        String level;
        synchronized (SocialArea.class) {
            level = RELATIONS.get(pair(member, target));
        }
        bean.put("bosom_friend_type_config", kinds);
        bean.put("member", Members.getOrCreate(member));
        bean.put("target", Members.getOrCreate(target));
        bean.put("conversation_id", MessageArea.between(member, target));
        bean.put("level", level);
        bean.put("level_id", level);
        bean.put("score_level", level == null ? null : "1");
        return bean;
    }

    /** Takes the roses from the member's wallet, with its bill line; false, and nothing taken, when they are short. */
    private static boolean charge(String memberId, int roses, String kind) {
        synchronized (MoneyArea.class) {
            MoneyArea.Wallet wallet = MoneyArea.wallet(memberId);
            if (wallet.roses < roses) {
                return false;
            }
            if (roses > 0) {
                wallet.roses -= roses;
                Map<String, Object> consume = new LinkedHashMap<>();
                consume.put("desc", "绑定" + kind + "关系");
                consume.put("rose", -roses);
                consume.put("created_at", MoneyArea.now());
                wallet.consumes.add(0, consume);
            }
            return true;
        }
    }

    /** The chat source of a match: the first of the configuration's chatMatch_sources that is no system message's. */
    @SuppressWarnings("unchecked")
    private static int matchSource() {
        Map<String, Object> sources = (Map<String, Object>) MemberArea.appConfig().get("chatMatch_sources");
        List<Integer> system = (List<Integer>) sources.get("systemMsg_chat_sources");
        for (Integer source : (List<Integer>) sources.get("chat_sources")) {
            if (!system.contains(source)) {
                return source;
            }
        }
        return ((List<Integer>) sources.get("chat_sources")).get(0);
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "&" + b : b + "&" + a;
    }

    /** Whether the member waits for the system's video match. */
    public static synchronized boolean waitsForVideoMatch(String memberId) {
        return VIDEO_MATCH_WAITING.contains(memberId);
    }

    /** The video matcher's answer (an ApiResult): the member's state, waiting or not. */
    private static Map<String, Object> videoMatcher(String memberId) {
        Map<String, Object> answer = StubServer.ok(null);
        answer.put("status", waitsForVideoMatch(memberId) ? "waiting" : "canceled");
        return answer;
    }

    /** The kind of relation that two members are bound in, or null. */
    public static synchronized String boundKind(String a, String b) {
        return RELATIONS.get(pair(a, b));
    }

    /** The visitor looked at the target's page. */
    public static synchronized void visit(String visitor, String target) {
        VISITS.add(new String[]{visitor, target, String.valueOf(System.currentTimeMillis())});
    }

    /** The member follows the target, as that member's own app would ask. */
    public static synchronized void follow(String member, String target) {
        FOLLOWS.add(member + ">" + target);
    }

    static synchronized boolean follows(String member, String target) {
        return FOLLOWS.contains(member + ">" + target);
    }

    /** Whom the member follows (mine) or who follows the member, as the app's follow items. */
    private static synchronized List<Map<String, Object>> follows(String member, boolean mine) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String follow : FOLLOWS) {
            String[] pair = follow.split(">");
            String other = mine ? (pair[0].equals(member) ? pair[1] : null) : (pair[1].equals(member) ? pair[0] : null);
            if (other != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("member_id", other);
                item.put("member", withRelation(Members.getOrCreate(other), member));
                item.put("relation", relation(member, other));
                item.put("is_follow", follows(member, other));
                item.put("conversation_id", MessageArea.between(member, other));
                list.add(0, item);
            }
        }
        return list;
    }

    static String relation(String member, String other) {
        boolean out = follows(member, other);
        boolean in = follows(other, member);
        return out && in ? "friend" : out ? "follow" : in ? "followed" : "none";
    }

    private static Map<String, Object> withRelation(Map<String, Object> member, String viewer) {
        Map<String, Object> copy = new LinkedHashMap<>(member);
        copy.put("is_follow", follows(viewer, (String) member.get("id")));
        copy.put("friend", "friend".equals(relation(viewer, (String) member.get("id"))));
        return copy;
    }

    private static Map<String, Object> memberList(List<Map<String, Object>> all, int page) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("member_list", page(all, page));
        list.put("total_count", all.size());
        list.put("likes_count", all.size());
        return list;
    }

    private static Map<String, Object> conversationId(String id) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("conversation_id", id);
        return answer;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * 20);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 20)));
    }
}
