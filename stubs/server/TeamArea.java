/*
 * Part of the stand-in for the app's own server (see StubServer): teams (group chats) and their members. A team has
 * an owner and members with roles; a member sees their own teams and the others as recommended ones, joins one (the
 * request is agreed at once) and leaves it. A small team's edits (v3/smallteams/edit: title, tag, name, slogan) are kept
 * as sent.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TeamArea {

    private static final Map<String, Map<String, Object>> TEAMS = new LinkedHashMap<>();
    /** Each team's members, by member id, with their role (owner, manager, common). */
    private static final Map<String, Map<String, String>> ROLES = new LinkedHashMap<>();
    private static int nextId = 901;
    /** The last edit of each small team as sent (its parameters), by its id. */
    private static final Map<String, Map<String, String>> SMALL_TEAM_EDITS = new LinkedHashMap<>();

    static {
        create("2001", "北京周末徒步群", "每周六一起爬山，欢迎新朋友", "2002", "2003", "2004");
        create("2005", "上海电影交流", "聊新片、约观影", "2006", "2003");
    }

    private TeamArea() {
    }

    /** A new team of that owner with those members. */
    public static synchronized Map<String, Object> create(String ownerId, String name, String desc, String... memberIds) {
        String id = String.valueOf(nextId++);
        Map<String, Object> team = new LinkedHashMap<>();
        team.put("id", id);
        team.put("tid", "tid" + id);
        team.put("name", name);
        team.put("desc", desc);
        team.put("avatar_url", "team/" + id + ".png");
        team.put("location", Members.getOrCreate(ownerId).get("location"));
        TEAMS.put(id, team);
        Map<String, String> roles = new LinkedHashMap<>();
        roles.put(ownerId, "owner");
        for (String memberId : memberIds) {
            roles.put(memberId, "common");
        }
        ROLES.put(id, roles);
        return team;
    }

    /** The roles of a team's members as the server keeps them, by member id. */
    public static synchronized Map<String, String> roles(String teamId) {
        return new LinkedHashMap<>(ROLES.getOrDefault(teamId, new LinkedHashMap<>()));
    }

    /** The last edit sent for that small team, or null. */
    public static synchronized Map<String, String> smallTeamEdit(String smallTeamId) {
        return SMALL_TEAM_EDITS.get(smallTeamId);
    }

    /** The team as the member sees it: their role in it, the members and counts. */
    private static Map<String, Object> view(String teamId, String viewer) {
        Map<String, Object> team = new LinkedHashMap<>(TEAMS.get(teamId));
        Map<String, String> roles = ROLES.get(teamId);
        List<Map<String, Object>> members = new ArrayList<>();
        int females = 0;
        for (Map.Entry<String, String> entry : roles.entrySet()) {
            Map<String, Object> member = Members.getOrCreate(entry.getKey());
            Map<String, Object> teamMember = new LinkedHashMap<>();
            teamMember.put("role", entry.getValue());
            teamMember.put("member", member);
            members.add(teamMember);
            if (Integer.valueOf(1).equals(member.get("sex"))) {
                females++;
            }
            if ("owner".equals(entry.getValue())) {
                team.put("member", member);
            }
        }
        team.put("teams_members", members);
        team.put("total_count", members.size());
        team.put("female_count", females);
        team.put("is_team_member", viewer != null && roles.containsKey(viewer));
        team.put("role", viewer == null ? null : roles.get(viewer));
        return team;
    }

    private static synchronized List<Map<String, Object>> teams(String memberId, boolean own) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String teamId : TEAMS.keySet()) {
            if (ROLES.get(teamId).containsKey(memberId) == own) {
                list.add(view(teamId, memberId));
            }
        }
        return list;
    }

    public static void register(StubServer server) {
        server.on("v2/teams.json", req -> teams(req.param("member_id", req.memberId()), true));
        server.on("v3/recommend_teams", req -> req.intParam("page", 1) > 1 ? new ArrayList<>() : teams(req.memberId(), false));
        server.on("v3/search_teams", req -> {
            String keyword = req.param("keyword", "");
            List<Map<String, Object>> found = new ArrayList<>();
            synchronized (TeamArea.class) {
                for (String teamId : TEAMS.keySet()) {
                    Map<String, Object> team = TEAMS.get(teamId);
                    if (!keyword.isEmpty() && (String.valueOf(team.get("name")).contains(keyword) || teamId.equals(keyword))) {
                        found.add(view(teamId, req.memberId()));
                    }
                }
            }
            return found;
        });
        server.on("v3/team_info", req -> {
            synchronized (TeamArea.class) {
                String teamId = req.param("team_id");
                if (!TEAMS.containsKey(teamId)) {
                    return StubServer.error(10404, "该群不存在");
                }
                return view(teamId, req.memberId());
            }
        });
        server.on("v3/join_team", req -> {
            synchronized (TeamArea.class) {
                String teamId = req.param("team_id");
                if (!TEAMS.containsKey(teamId)) {
                    return StubServer.error(10404, "该群不存在");
                }
                ROLES.get(teamId).putIfAbsent(req.memberId(), "common");
                Map<String, Object> request = new LinkedHashMap<>();
                request.put("team_id", teamId);
                request.put("member_id", req.memberId());
                request.put("status", "agree");
                Map<String, Object> join = new LinkedHashMap<>();
                join.put("team", view(teamId, req.memberId()));
                join.put("team_request", request);
                return join;
            }
        });
        server.on("v3/smallteams/edit", req -> {
            Map<String, String> edit = new LinkedHashMap<>(req.params);
            synchronized (TeamArea.class) {
                SMALL_TEAM_EDITS.put(req.param("small_team_id"), edit);
            }
            Map<String, Object> team = new LinkedHashMap<>();
            team.put("small_team_id", req.param("small_team_id"));
            return team;
        });
        server.on("v3/leave_team", req -> {
            synchronized (TeamArea.class) {
                String teamId = req.param("team_id");
                Map<String, String> roles = ROLES.get(teamId);
                if (roles == null || !roles.containsKey(req.memberId()) || "owner".equals(roles.get(req.memberId()))) {
                    return StubServer.error(10400, "不能退出该群");
                }
                Map<String, Object> left = new LinkedHashMap<>();
                left.put("role", roles.remove(req.memberId()));
                left.put("status", "leave");
                left.put("member", Members.getOrCreate(req.memberId()));
                return left;
            }
        });
    }
}
