/*
 * Part of the stand-in for the app's own server (see StubServer): the members that it knows, kept in memory. Every
 * area reads and changes members here; a member is a map of the fields that the app's member beans read.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Members {

    private static final Map<String, Map<String, Object>> ALL = new LinkedHashMap<>();
    private static int nextId = 2001;

    static {
        String[][] seed = {
                {"林晓", "1", "26", "北京"}, {"王磊", "0", "29", "上海"}, {"陈静", "1", "24", "广州"},
                {"赵阳", "0", "31", "深圳"}, {"孙悦", "1", "27", "杭州"}, {"周航", "0", "28", "成都"},
        };
        for (String[] m : seed) {
            Map<String, Object> member = create(null);
            member.put("nickname", m[0]);
            member.put("sex", Integer.parseInt(m[1]));
            member.put("age", Integer.parseInt(m[2]));
            member.put("location", m[3]);
        }
    }

    private Members() {
    }

    /** A new member with an id of its own; phone may be null. */
    public static synchronized Map<String, Object> create(String phone) {
        String id = String.valueOf(nextId++);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("id", id);
        member.put("member_id", id);
        member.put("nickname", "用户" + id);
        member.put("sex", 0);
        member.put("age", 25);
        member.put("height", 170);
        member.put("location", "北京");
        member.put("avatar_url", "avatar/" + id + ".png");
        member.put("invite_code", "IV" + id);
        member.put("phone", phone);
        ALL.put(id, member);
        return member;
    }

    /** The member of that id; null if there is none. */
    public static synchronized Map<String, Object> get(String id) {
        return id == null ? null : ALL.get(id);
    }

    /** The member of that id, made if the app names one that this run has not seen (a member logged in by a test). */
    public static synchronized Map<String, Object> getOrCreate(String id) {
        Map<String, Object> member = ALL.get(id);
        if (member == null) {
            member = create(null);
            ALL.remove(member.get("id"));
            member.put("id", id);
            member.put("member_id", id);
            member.put("nickname", "用户" + id);
            member.put("avatar_url", "avatar/" + id + ".png");
            member.put("invite_code", "IV" + id);
            ALL.put(id, member);
        }
        return member;
    }

    public static synchronized Map<String, Object> byPhone(String phone) {
        for (Map<String, Object> member : ALL.values()) {
            if (phone != null && phone.equals(member.get("phone"))) {
                return member;
            }
        }
        return null;
    }

    /** All members but the one given (the asker), in the order they joined. */
    public static synchronized List<Map<String, Object>> others(String self) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> member : ALL.values()) {
            if (!member.get("id").equals(self)) {
                list.add(new LinkedHashMap<>(member));
            }
        }
        return list;
    }
}
