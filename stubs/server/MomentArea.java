/*
 * Part of the stand-in for the app's own server (see StubServer): moments, their likes and comments, publishing,
 * and the moments that a guest sees.
 * Moments and comments are kept in memory, newest moment first; a moment's publisher is a member of Members.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class MomentArea {

    private static final List<Map<String, Object>> MOMENTS = new ArrayList<>();
    private static final List<Map<String, Object>> COMMENTS = new ArrayList<>();
    private static int nextMomentId = 5001;
    private static int nextCommentId = 8001;

    static {
        String[][] seed = {
                {"2001", "周末去爬了香山，红叶正好", "moment/5001.jpg"},
                {"2002", "今天学会了做红烧肉，味道还不错", ""},
                {"2003", "珠江夜游，风很舒服", "moment/5003.jpg"},
                {"2005", "西湖边的晚霞", "moment/5004.jpg"},
        };
        for (String[] s : seed) {
            List<String> images = new ArrayList<>();
            if (!s[2].isEmpty()) {
                images.add(s[2]);
            }
            create(s[0], s[1], images, null);
        }
    }

    private MomentArea() {
    }

    static void register(StubServer server) {
        server.on("v3/recommend_topics", req -> new ArrayList<>());
        server.on("v3/moments/friend_latest", req -> {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("latest_id", 0);
            return body;
        });
        server.on("v3/moments/config", req -> new LinkedHashMap<>());
        server.on("v3/moments/list", req -> {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("moment_list", list(req.memberId(), req.param("category"), req.param("member_id"),
                    req.param("moment_id", "0")));
            return body;
        });
        server.on("v3/moments/guest_list", req -> {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("moment_list", guestList(req.intParam("sex", 2), Math.max(1, req.intParam("page", 1))));
            return body;
        });
        server.on("v3/moments", MomentArea::publish);
        server.on("v3/moments/detail", req -> {
            Map<String, Object> moment = find(req.param("moment_id"));
            return moment == null ? StubServer.error(404, "动态不存在") : bean(moment, req.memberId());
        });
        server.on("v3/moment/*", req -> {
            String rest = req.path.substring("v3/moment/".length());
            if (rest.endsWith("/comment")) {
                return comment(req, rest.substring(0, rest.length() - "/comment".length()));
            }
            if (rest.endsWith("/comments")) {
                return comments(req.memberId(), rest.substring(0, rest.length() - "/comments".length()), "0",
                        req.param("last_id", "0"));
            }
            Map<String, Object> moment = find(rest);
            return moment == null ? StubServer.error(404, "动态不存在") : bean(moment, req.memberId());
        });
        server.on("v3/like_moment", req -> {
            Map<String, Object> moment = find(req.param("moment_id"));
            if (moment == null) {
                return StubServer.error(404, "动态不存在");
            }
            like(moment, req.memberId(), req.param("like"));
            return bean(moment, req.memberId());
        });
        server.on("v3/delete_moment", req -> {
            Map<String, Object> moment = find(req.param("moment_id"));
            if (moment == null || !moment.get("member_id").equals(req.memberId())) {
                return StubServer.error(403, "不能删除这条动态");
            }
            synchronized (MomentArea.class) {
                MOMENTS.remove(moment);
            }
            return bean(moment, req.memberId());
        });
        server.on("v3/moment_comments", req -> comments(req.memberId(), req.param("moment_id"), "0",
                req.param("last_comment_id", "0")));
        server.on("v3/sub_comments", req -> comments(req.memberId(), null, req.param("id"),
                req.param("comment_id", "0")));
        server.on("v3/like_comment", req -> {
            Map<String, Object> comment = findComment(req.param("id"));
            if (comment == null) {
                return StubServer.error(404, "评论不存在");
            }
            like(comment, req.memberId(), req.param("like"));
            return commentBean(comment, req.memberId());
        });
    }

    private static synchronized Map<String, Object> create(String memberId, String content, List<String> images,
                                                           String location) {
        Map<String, Object> moment = new LinkedHashMap<>();
        moment.put("id", String.valueOf(nextMomentId++));
        moment.put("member_id", memberId);
        moment.put("content", content);
        moment.put("images", images);
        moment.put("moment_location", location);
        moment.put("created_at", now());
        moment.put("likes", new LinkedHashSet<String>());
        MOMENTS.add(0, moment);
        return moment;
    }

    private static synchronized Map<String, Object> find(String id) {
        for (Map<String, Object> moment : MOMENTS) {
            if (moment.get("id").equals(id)) {
                return moment;
            }
        }
        return null;
    }

    private static synchronized Map<String, Object> findComment(String id) {
        for (Map<String, Object> comment : COMMENTS) {
            if (comment.get("id").equals(id)) {
                return comment;
            }
        }
        return null;
    }

    /** The moments of a category after the cursor (a moment id; "0" starts at the newest), ten a page. */
    private static synchronized List<Map<String, Object>> list(String asker, String category, String memberId,
                                                              String cursor) {
        List<Map<String, Object>> page = new ArrayList<>();
        boolean started = cursor == null || cursor.equals("0") || cursor.isEmpty();
        for (Map<String, Object> moment : MOMENTS) {
            if (!started) {
                started = moment.get("id").equals(cursor);
                continue;
            }
            if (memberId != null && !memberId.isEmpty() && !memberId.equals(moment.get("member_id"))) {
                continue;
            }
            if ("member".equals(category) && (memberId == null || memberId.isEmpty())
                    && !moment.get("member_id").equals(asker)) {
                continue;
            }
            page.add(bean(moment, asker));
            if (page.size() == 10) {
                break;
            }
        }
        return page;
    }

    /** The moments that a guest sees, ten a page: those of members of that sex (0 or 1), or all for any other sex. */
    private static synchronized List<Map<String, Object>> guestList(int sex, int page) {
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> moment : MOMENTS) {
            Map<String, Object> member = Members.get((String) moment.get("member_id"));
            if (sex != 0 && sex != 1 || member != null && Integer.valueOf(sex).equals(member.get("sex"))) {
                matching.add(bean(moment, null));
            }
        }
        int from = Math.min((page - 1) * 10, matching.size());
        return new ArrayList<>(matching.subList(from, Math.min(from + 10, matching.size())));
    }

    @SuppressWarnings("unchecked")
    private static void like(Map<String, Object> item, String asker, String action) {
        synchronized (MomentArea.class) {
            Set<String> likes = (Set<String>) item.get("likes");
            if ("cancel".equals(action)) {
                likes.remove(asker);
            } else {
                likes.add(asker);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> bean(Map<String, Object> moment, String asker) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", moment.get("id"));
        bean.put("type", "moment");
        bean.put("category", "recommend");
        bean.put("status", "avaliable");
        bean.put("content", moment.get("content"));
        bean.put("created_at", moment.get("created_at"));
        bean.put("time_desc", moment.get("created_at"));
        bean.put("moment_location", moment.get("moment_location"));
        Set<String> likes = (Set<String>) moment.get("likes");
        bean.put("like_count", likes.size());
        bean.put("is_like", likes.contains(asker));
        int comments = 0;
        for (Map<String, Object> comment : COMMENTS) {
            if (comment.get("moment_id").equals(moment.get("id"))) {
                comments++;
            }
        }
        bean.put("comment_count", comments);
        List<Map<String, Object>> images = new ArrayList<>();
        for (String url : (List<String>) moment.get("images")) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("url", url);
            image.put("width", 720);
            image.put("height", 960);
            images.add(image);
        }
        bean.put("moment_images", images);
        Map<String, Object> member = member((String) moment.get("member_id"));
        // the asker's conversation with the publisher; null while they have none
        member.put("conversation_id", MessageArea.has(asker, (String) member.get("id")) ? MessageArea.between(asker, (String) member.get("id")) : null);
        bean.put("member", member);
        return bean;
    }

    private static Map<String, Object> member(String id) {
        Map<String, Object> member = new LinkedHashMap<>(Members.getOrCreate(id));
        member.remove("phone");
        return member;
    }

    /** The comments under a moment (parent "0") or under a comment, oldest first, after the cursor comment. */
    private static synchronized List<Map<String, Object>> comments(String asker, String momentId, String parentId,
                                                                  String cursor) {
        List<Map<String, Object>> page = new ArrayList<>();
        boolean started = cursor == null || cursor.equals("0") || cursor.isEmpty();
        for (Map<String, Object> comment : COMMENTS) {
            if (!started) {
                started = comment.get("id").equals(cursor);
                continue;
            }
            if ((momentId == null || momentId.equals(comment.get("moment_id"))) && parentId.equals(comment.get("parent_id"))) {
                page.add(commentBean(comment, asker));
            }
        }
        return page;
    }

    private static Object comment(StubServer.Request req, String momentId) {
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return StubServer.error(14200, "评论内容不能为空");
        }
        Map<String, Object> moment = find(momentId);
        if (moment == null) {
            return StubServer.error(404, "动态不存在");
        }
        String parent = req.param("parent_id", "0");
        Map<String, Object> comment = new LinkedHashMap<>();
        synchronized (MomentArea.class) {
            comment.put("id", String.valueOf(nextCommentId++));
            comment.put("moment_id", momentId);
            comment.put("parent_id", parent.isEmpty() ? "0" : parent);
            comment.put("replied_id", req.param("replied_id"));
            comment.put("member_id", req.memberId());
            comment.put("content", content);
            comment.put("created_at", now());
            comment.put("likes", new LinkedHashSet<String>());
            COMMENTS.add(comment);
        }
        return commentBean(comment, req.memberId());
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> commentBean(Map<String, Object> comment, String asker) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", comment.get("id"));
        bean.put("moment_id", comment.get("moment_id"));
        bean.put("parent_id", comment.get("parent_id"));
        bean.put("content", comment.get("content"));
        bean.put("created_at", comment.get("created_at"));
        bean.put("member", member((String) comment.get("member_id")));
        Set<String> likes = (Set<String>) comment.get("likes");
        bean.put("like_count", likes.size());
        bean.put("is_like", likes.contains(asker));
        int replies = 0;
        for (Map<String, Object> other : COMMENTS) {
            if (other.get("parent_id").equals(comment.get("id"))) {
                replies++;
            }
        }
        bean.put("comment_count", replies);
        bean.put("sub_comment_count", replies);
        Map<String, Object> moment = find((String) comment.get("moment_id"));
        bean.put("allow_delete", asker != null && (asker.equals(comment.get("member_id"))
                || moment != null && asker.equals(moment.get("member_id"))));
        Map<String, Object> replied = findComment((String) comment.get("replied_id"));
        if (replied != null) {
            bean.put("replied_member", member((String) replied.get("member_id")));
        }
        return bean;
    }

    /** Publishes a moment: text and the pictures uploaded with it (multipart file parts), or a location alone. */
    private static Object publish(StubServer.Request req) {
        if (!"POST".equals(req.method)) {
            return StubServer.error(405, "method not allowed");
        }
        List<String> images = new ArrayList<>();
        for (String file : req.files) {
            images.add("moment/" + file);
        }
        String content = req.param("content", "").trim();
        if (content.isEmpty() && images.isEmpty()) {
            return StubServer.error(422, "动态内容不能为空");
        }
        String location = req.param("moment_location");
        Map<String, Object> moment = create(req.memberId(), content, images, location == null || location.isEmpty() ? null : location);
        return bean(moment, req.memberId());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
