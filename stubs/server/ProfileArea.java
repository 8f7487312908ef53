/*
 * Part of the stand-in for the app's own server (see StubServer): the member's own profile and its edits, another member's details,
 * photos and received gifts, and the code check of the member's own phone (before an account deletion).
 */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileArea {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The codes sent to members' own phones to check them, by member id. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private ProfileArea() {
    }

    /** The code last sent to check that member's phone; null if none is waiting. */
    public static String lastCode(String memberId) {
        return CODES.get(memberId);
    }

    static void register(StubServer server) {
        StubServer.Handler mine = req -> {
            Map<String, Object> member = Members.getOrCreate(req.memberId());
            Map<String, Object> bean = profile(member);
            bean.put("phone", member.get("phone"));
            bean.put("phone_validate", member.get("phone") != null);
            return bean;
        };
        server.on("v3/members/mine", mine);
        server.on("v2/members/mine.json", mine);
        server.on("v3/members_new/validate_captcha", req -> {
            Object phone = req.param("phone") != null ? req.param("phone") : Members.getOrCreate(req.memberId()).get("phone");
            if (phone == null) {
                return StubServer.error(40001, "请先绑定手机号");
            }
            CODES.put(req.memberId(), String.format("%04d", RANDOM.nextInt(10000)));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("msg", "success");
            answer.put("result", "验证码已发送至" + phone);
            return answer;
        });
        server.on("v3/validate", req -> {
            String code = CODES.get(req.memberId());
            if (code == null || !code.equals(req.param("captcha"))) {
                return StubServer.error(40002, "验证码错误");
            }
            CODES.remove(req.memberId());
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("id", req.memberId());
            answer.put("member_id", req.memberId());
            answer.put("user_id", req.memberId());
            answer.put("phone_validate", true);
            return answer;
        });
        server.on("v3/members/checking", req -> {
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("checking", false);
            status.put("avatar", Members.getOrCreate(req.memberId()).getOrDefault("avatar_status", 0));
            return status;
        });
        server.on("v3/members/info", req -> {
            Map<String, Object> member = Members.get(req.param("target_id"));
            return member == null ? StubServer.error(404, "用户不存在") : profile(member);
        });
        server.on("v3/members/*", req -> {
            String rest = req.path.substring("v3/members/".length());
            if (rest.endsWith("/upload_avatar")) {
                return uploadAvatar(req);
            }
            if (!"PUT".equals(req.method) || rest.contains("/")) {
                return StubServer.error(404, "not found");
            }
            return edit(req, rest);
        });
    }

    /** A member as the member beans read it, with the photos of the album and the gifts received. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> profile(Map<String, Object> member) {
        Map<String, Object> bean;
        synchronized (Members.class) {
            bean = new LinkedHashMap<>(member);
        }
        bean.remove("phone");
        List<Map<String, Object>> photos = new ArrayList<>();
        List<String> urls = (List<String>) member.get("photo_urls");
        if (urls == null) {
            urls = new ArrayList<>();
            urls.add("photo/" + member.get("id") + "-1.jpg");
            urls.add("photo/" + member.get("id") + "-2.jpg");
            synchronized (Members.class) {
                member.put("photo_urls", urls);
            }
        }
        for (int i = 0; i < urls.size(); i++) {
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("id", member.get("id") + "-" + (i + 1));
            photo.put("url", urls.get(i));
            photo.put("status", 0);
            photos.add(photo);
        }
        bean.remove("photo_urls");
        bean.put("photos", photos);
        bean.put("gifts", MoneyArea.receivedGifts((String) member.get("id")));
        return bean;
    }

    /** An edit of the member's own base info: each field sent (plain or as group[field], e.g. member_info[nickname]) is kept. */
    private static Object edit(StubServer.Request req, String id) {
        if (!id.equals(req.memberId())) {
            return StubServer.error(403, "只能修改自己的资料");
        }
        Map<String, Object> member = Members.getOrCreate(id);
        Map<String, Object> changes = new LinkedHashMap<>();
        Map<String, Object> wishes = new LinkedHashMap<>();
        for (Map.Entry<String, String> param : req.params.entrySet()) {
            String key = param.getKey();
            if (key.equals("token")) {
                continue;
            }
            Map<String, Object> into = key.startsWith("member_relation_proposal[") ? wishes : changes;
            if (key.matches("\\w+\\[\\w+]")) {
                key = key.substring(key.indexOf('[') + 1, key.length() - 1);
            }
            String value = param.getValue();
            into.put(key, value.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(value) : value);
        }
        if (!wishes.isEmpty()) {
            changes.put("relationship_proposal", proposal(member, wishes));
        }
        if (changes.containsKey("nickname") && String.valueOf(changes.get("nickname")).trim().isEmpty()) {
            return StubServer.error(422, "昵称不能为空");
        }
        synchronized (Members.class) {
            member.putAll(changes);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msg", "设置成功");
        answer.put("relationship_proposal", changes.get("relationship_proposal"));
        return answer;
    }

    /**
     * The member's wishes of a partner (征友条件) with the given fields (member_relation_proposal[...]) changed: each range
     * as "start-end" ("不限" when 0), each chosen id with its name in the app's configuration (none when 0).
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> proposal(Map<String, Object> member, Map<String, Object> wishes) {
        Map<String, Object> proposal = new LinkedHashMap<>();
        synchronized (Members.class) {
            Object old = member.get("relationship_proposal");
            if (old instanceof Map) {
                proposal.putAll((Map<String, Object>) old);
            }
        }
        proposal.putAll(wishes);
        for (String range : new String[]{"age", "height"}) {
            Object start = proposal.get("start_" + range);
            Object end = proposal.get("end_" + range);
            if (start != null && end != null) {
                proposal.put(range, Integer.valueOf(0).equals(start) ? "不限" : start + "-" + end);
            }
        }
        Map<String, Object> config = MemberArea.configurations(); // the ids that an edit sends
        for (String[] name : new String[][]{{"lowest_education", "education"}, {"lowest_salary", "salary"}}) {
            if (proposal.containsKey(name[0])) {
                Object id = proposal.get(name[0]);
                proposal.put(name[1] + "_id", id);
                proposal.put(name[1], ((Map<String, Map<String, String>>) config.get("attrs")).get(name[1]).get(String.valueOf(id)));
            }
        }
        if (proposal.containsKey("location_id")) {
            proposal.put("location", null);
            for (Map<String, Object> province : (List<Map<String, Object>>) config.get("provinces")) {
                if (province.get("location_id").equals(proposal.get("location_id"))) {
                    proposal.put("location", province.get("name"));
                }
            }
        }
        return proposal;
    }

    private static Object uploadAvatar(StubServer.Request req) {
        String file = null;
        for (String value : req.params.values()) {
            if (Multipart.FILES.containsKey(value)) {
                file = value;
            }
        }
        if (file == null) {
            return StubServer.error(422, "请选择头像");
        }
        Map<String, Object> member = Members.getOrCreate(req.memberId());
        String url = "avatar/" + req.memberId() + "-" + file;
        synchronized (Members.class) {
            member.put("avatar_url", url);
            member.put("avatar_status", 0);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msg", "上传成功");
        answer.put("avatar", url);
        return answer;
    }
}
