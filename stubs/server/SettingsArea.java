/*
 * Part of the stand-in for the app's own server (see StubServer): blacklist, account deletion, teen mode, reports, real-name
 * checks, a matchmaker's waiting list, and the web pages that the app's web views load (a small page whose script calls the
 * app's JS bridge). The face verification service cannot be reached from here, so no real-name check is ever confirmed: a
 * posted result marks it failed.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SettingsArea {

    private static final Map<String, Map<String, String>> BLOCKS = new LinkedHashMap<>();
    private static final Map<String, String> YOUTH_PASSWORDS = new LinkedHashMap<>();
    private static final Map<String, String> LOGOUTS = new LinkedHashMap<>();
    private static final List<Map<String, String>> REPORTS = new ArrayList<>();

    private static final String[][] REPORT_REASONS = {
            {"1", "色情低俗", "11:裸露身体", "12:低俗言语"},
            {"2", "诈骗", "21:索要钱财", "22:虚假身份"},
            {"3", "骚扰谩骂", "31:人身攻击", "32:频繁骚扰"},
    };

    private SettingsArea() {
    }

    /** The reports that reached the server, oldest first: the fields that the app sent. */
    public static synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(REPORTS);
    }

    /** Whether a member has the other on the blacklist. */
    public static synchronized boolean blocked(String memberId, String targetId) {
        return blocksOf(memberId).containsKey(targetId);
    }

    private static synchronized Map<String, String> blocksOf(String memberId) {
        return BLOCKS.computeIfAbsent(String.valueOf(memberId), id -> new LinkedHashMap<>());
    }

    private static Map<String, Object> check(String title, boolean passed, String content) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", title);
        item.put("content", content);
        item.put("result", passed);
        return item;
    }

    static void register(StubServer server) {
        server.on("v3/relations/blocks", req -> {
            synchronized (SettingsArea.class) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, String> e : blocksOf(req.memberId()).entrySet()) {
                    Map<String, Object> member = Members.get(e.getKey());
                    if (member == null) {
                        continue;
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("member_id", e.getKey());
                    row.put("member", new LinkedHashMap<>(member));
                    row.put("time", e.getValue());
                    list.add(row);
                }
                int page = req.intParam("page", 1);
                return page > 1 ? new ArrayList<>() : list;
            }
        });
        server.on("v3/relations/block", req -> {
            synchronized (SettingsArea.class) {
                String target = req.param("member_id");
                if (Members.get(target) == null) {
                    return StubServer.error(14040, "用户不存在");
                }
                if ("cancel".equals(req.param("action"))) {
                    if (blocksOf(req.memberId()).remove(target) == null) {
                        return StubServer.error(14041, "该用户不在黑名单中");
                    }
                } else {
                    blocksOf(req.memberId()).put(target, MoneyArea.now().replace('T', ' '));
                }
                return MoneyArea.done(null);
            }
        });
        server.on("v3/logouts/request", req -> {
            synchronized (SettingsArea.class) {
                MoneyArea.Wallet w = MoneyArea.wallet(req.memberId());
                List<Map<String, Object>> checks = new ArrayList<>();
                checks.add(check("无进行中的提现", w.processing == 0, w.processing == 0 ? "已通过" : "有提现在审核中"));
                checks.add(check("钱包余额已清空", w.available == 0 && w.roses == 0, w.available == 0 && w.roses == 0 ? "已通过" : "钱包或玫瑰还有余额"));
                checks.add(check("账号未处于注销中", !LOGOUTS.containsKey(req.memberId()), "已通过"));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("check_result", checks);
                return answer;
            }
        });
        server.on("v3/logouts", req -> {
            synchronized (SettingsArea.class) {
                MoneyArea.Wallet w = MoneyArea.wallet(req.memberId());
                if (w.processing != 0 || w.available != 0 || w.roses != 0) {
                    return StubServer.error(14050, "请先清空钱包余额");
                }
                LOGOUTS.put(req.memberId(), req.param("content", ""));
                Members.getOrCreate(req.memberId()).put("logout", true);
                return MoneyArea.done(null);
            }
        });
        server.on("v3/rc/youth/info", req -> {
            synchronized (SettingsArea.class) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("is_youth_open", YOUTH_PASSWORDS.containsKey(req.memberId()));
                return answer;
            }
        });
        server.on("v3/rc/youth/process", req -> {
            synchronized (SettingsArea.class) {
                String password = req.param("password");
                String id = req.memberId();
                if ("open".equals(req.param("mode_type"))) {
                    if (password == null || password.length() != 4) {
                        return StubServer.error(14060, "请输入4位数字密码");
                    }
                    YOUTH_PASSWORDS.put(id, password);
                    return MoneyArea.done("青少年模式已开启");
                }
                String kept = YOUTH_PASSWORDS.get(id);
                boolean byPhone = "2".equals(req.param("close_type")) && MemberArea.usePhoneCheck(id);
                if (kept != null && !kept.equals(password) && !byPhone) {
                    return StubServer.error(14061, "密码错误");
                }
                YOUTH_PASSWORDS.remove(id);
                return MoneyArea.done("青少年模式已关闭");
            }
        });
        server.on("v3/rc/youth/valid_password", req -> {
            synchronized (SettingsArea.class) {
                String kept = YOUTH_PASSWORDS.get(req.memberId());
                if (kept == null || !kept.equals(req.param("password"))) {
                    return StubServer.error(14061, "密码错误");
                }
                return MoneyArea.done(null);
            }
        });
        server.on("v3/rc/youth/modify_password", req -> {
            synchronized (SettingsArea.class) {
                String kept = YOUTH_PASSWORDS.get(req.memberId());
                String next = req.param("new_pwd");
                if (kept == null || !kept.equals(req.param("old_pwd"))) {
                    return StubServer.error(14061, "密码错误");
                }
                if (next == null || next.length() != 4) {
                    return StubServer.error(14060, "请输入4位数字密码");
                }
                YOUTH_PASSWORDS.put(req.memberId(), next);
                return MoneyArea.done(null);
            }
        });
        server.on("v3/reports/categories", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] reason : REPORT_REASONS) {
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("cid", reason[0]);
                category.put("title", reason[1]);
                List<Map<String, Object>> subs = new ArrayList<>();
                for (int i = 2; i < reason.length; i++) {
                    Map<String, Object> sub = new LinkedHashMap<>();
                    sub.put("cid", reason[i].substring(0, reason[i].indexOf(':')));
                    sub.put("title", reason[i].substring(reason[i].indexOf(':') + 1));
                    subs.add(sub);
                }
                category.put("subs", subs);
                list.add(category);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("list", list);
            return answer;
        });
        StubServer.Handler report = req -> {
            synchronized (SettingsArea.class) {
                String target = req.param("be_reported_id", req.param("target_id"));
                String reason = req.param("report_reason_cid1", req.param("report[reason]"));
                if (Members.get(target) == null) {
                    return StubServer.error(14070, "举报对象不存在");
                }
                if (reason == null || reason.isEmpty()) {
                    return StubServer.error(14071, "请选择举报原因");
                }
                Map<String, String> row = new LinkedHashMap<>(req.params);
                row.put("reporter", req.memberId());
                row.put("target", target);
                row.put("reason", reason);
                REPORTS.add(row);
                if ("1".equals(req.param("is_black"))) {
                    blocksOf(req.memberId()).put(target, MoneyArea.now().replace('T', ' '));
                }
                return MoneyArea.done(null);
            }
        };
        server.on("v3/report", report);
        server.on("v2/reports/member", report);
        server.on("v2/auths/real_name_auth_service", req -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("service", "webank");
            return answer;
        });
        server.on("v2/auths/webank_auth", req -> {
            String name = req.param("real_name");
            String idCardNo = req.param("id_card_no");
            if (name == null || name.trim().isEmpty() || idCardNo == null || !idCardNo.matches("\\d{17}[\\dXx]")) {
                return StubServer.error(14101, "请填写正确的姓名和身份证号");
            }
            String orderNo = "A" + System.nanoTime();
            synchronized (Members.class) {
                Map<String, Object> member = Members.getOrCreate(req.memberId());
                member.put("real_name", name.trim());
                member.put("id_card_no", idCardNo);
                member.put("zhima_auth", "certificating");
                member.put("auth_order_no", orderNo);
            }
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("order_no", orderNo);
            param.put("face_id", "F" + orderNo);
            param.put("app_id", "stub-webank");
            param.put("version", "1.0.0");
            param.put("nonce_str", Long.toHexString(System.nanoTime()));
            param.put("uuid", req.memberId());
            param.put("sign", Integer.toHexString((orderNo + idCardNo).hashCode()));
            param.put("biz", req.param("scene"));
            return param;
        });
        server.on("v2/auths/webank_auth_result", req -> {
            synchronized (Members.class) {
                Map<String, Object> member = Members.getOrCreate(req.memberId());
                if (!String.valueOf(req.param("order_no")).equals(member.get("auth_order_no"))) {
                    return StubServer.error(14102, "认证订单不存在");
                }
                member.put("zhima_auth", "faild");
                member.put("auth_result_msg", req.param("msg"));
            }
            return MoneyArea.done(null);
        });
        server.on("v2/cupids/checking", req -> {
            // One member waiting for the matchmaker's approval, on the first page.
            List<Map<String, Object>> list = new ArrayList<>();
            if (req.intParam("page", 1) <= 1) {
                Map<String, Object> apply = new LinkedHashMap<>();
                apply.put("id", "9001");
                apply.put("member", new LinkedHashMap<>(Members.get("2001")));
                list.add(apply);
            }
            return list;
        });
        server.on("webview/page/*", req -> {
            String page = req.path.substring("webview/page/".length());
            String call;
            if (page.startsWith("logout/")) {
                call = "Mi.goLogoutAccount('{\"must_reason\":\"不想用了\",\"other_reason\":\"找到对象了\"}')";
            } else if (page.startsWith("common/appview/teampage/videoTask/")) {
                call = "Mi.setNavBarData('{\"title\":\"视频任务\",\"titleColor\":\"#303030\"}')";
            } else {
                call = "Mi.onEvent('page_view', '" + page + "')";
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body>"
                    + "<button id=\"go\" onclick=\"go()\">确定</button>"
                    + "<script>function go() { " + call + "; }</script></body></html>";
        });
    }
}
