/*
 * Part of the stand-in for the app's own server (see StubServer): the member's own profile and its edits, another member's details and photos.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfileArea {

    private ProfileArea() {
    }

    static void register(StubServer server) {
        server.on("v3/members/mine", req -> profile(Members.getOrCreate(req.memberId())));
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

    /** A member as the member beans read it, with the photos of the album. */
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
        return bean;
    }

    /** An edit of the member's own base info: each field sent (plain or as group[field], e.g. member_info[nickname]) is kept. */
    private static Object edit(StubServer.Request req, String id) {
        if (!id.equals(req.memberId())) {
            return StubServer.error(403, "只能修改自己的资料");
        }
        Map<String, Object> member = Members.getOrCreate(id);
        Map<String, Object> changes = new LinkedHashMap<>();
        for (Map.Entry<String, String> param : req.params.entrySet()) {
            String key = param.getKey();
            if (key.equals("token")) {
                continue;
            }
            if (key.matches("\\w+\\[\\w+]")) {
                key = key.substring(key.indexOf('[') + 1, key.length() - 1);
            }
            String value = param.getValue();
            changes.put(key, value.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(value) : value);
        }
        if (changes.containsKey("nickname") && String.valueOf(changes.get("nickname")).trim().isEmpty()) {
            return StubServer.error(422, "昵称不能为空");
        }
        synchronized (Members.class) {
            member.putAll(changes);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msg", "设置成功");
        return answer;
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
