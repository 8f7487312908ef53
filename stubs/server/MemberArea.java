/*
 * Part of the stand-in for the app's own server (see StubServer): the start's configuration (with the pages'
 * configured texts), the phone code (to a number, or to a logged-in member's bound phone, checked by v3/auths/phone_auth),
 * log-in and registration, the new member's base info, the guest home's members and each member's push ids by channel.
 * Codes sent, log-in tokens and push ids are kept in memory; lastCode(phone) is for a test, which reads the code as a user
 * reads the message.
 */
package server;

import com.daltavia.base.common.utils.IdUtils;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class MemberArea {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> PUSH_IDS = new ConcurrentHashMap<>();
    /** The members who have just passed the code check of their bound phone (v3/auths/phone_auth). */
    private static final Set<String> PHONE_CHECKED = ConcurrentHashMap.newKeySet();
    private static final int PAGE_SIZE = 10;

    /** The module switches that the app reads at its start (v3/config/static). */
    static final Map<String, Object> MODULE_CONFIG = new LinkedHashMap<>();

    /** While set, the configurations request (v3/configurations) is refused, as by a server in trouble. */
    public static volatile boolean configurationsFail;

    /** The pages' configured texts by key (v3/page_config/getPageConfig), such as the matchmaker reception's. */
    static final Map<String, String> PAGE_TEXTS = new LinkedHashMap<>();

    static {
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("enable_guest_mode", true);
        MODULE_CONFIG.put("home_config", home);
        PAGE_TEXTS.put("match_maker_reception_title_female", "红娘已在线，等你来相亲");
        PAGE_TEXTS.put("match_maker_reception_desc_female", "红娘为你牵线，视频见面更放心");
        PAGE_TEXTS.put("match_maker_reception_button_female", "和红娘连线");
        PAGE_TEXTS.put("match_maker_reception_title_male", "红娘已在线，帮你找对象");
        PAGE_TEXTS.put("match_maker_reception_desc_male", "红娘为你介绍合适的她，视频见面更放心");
        PAGE_TEXTS.put("match_maker_reception_button_male", "和红娘连线");
    }

    private MemberArea() {
    }

    /** The push id that the member registered for that channel (getui, fcm, ...); null if none. */
    public static String pushId(String memberId, String channel) {
        Map<String, String> ids = PUSH_IDS.get(memberId);
        return ids == null ? null : ids.get(channel);
    }

    /** The code that the server last sent to that phone; null if none is waiting. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    /** Whether the member has passed the code check of the bound phone since it was last used; the pass is used up. */
    static boolean usePhoneCheck(String memberId) {
        return memberId != null && PHONE_CHECKED.remove(memberId);
    }

    static void register(StubServer server) {
        server.on("v3/config/static", req -> MODULE_CONFIG);
        server.on("v3/getcfg", req -> appConfig());
        server.on("v3/configurations", req -> configurationsFail ? StubServer.error(500, "服务器开小差了") : configurations());
        server.on("v3/configurations/config", req -> configurationAdded(server.url()));
        server.on("v3/pushes/config", req -> {
            String member = req.memberId();
            String pushId = req.param("push_id");
            if (member == null || pushId == null) {
                return StubServer.error(10400, "缺少推送id");
            }
            PUSH_IDS.computeIfAbsent(member, k -> new ConcurrentHashMap<>()).put(req.param("channel"), pushId);
            return StubServer.ok(null);
        });
        server.on("v3/logouts/logout_status", MemberArea::logoutStatus);
        server.on("v3/auths/send_captcha", MemberArea::sendCaptcha);
        server.on("v3/auths/phone_auth", MemberArea::phoneAuth);
        server.on("v3/captcha_login", MemberArea::captchaLogin);
        server.on("v3/members_new/create", MemberArea::createMember);
        server.on("v3/members/guest_list", MemberArea::guestList);
        server.on("v3/video_rooms/reception_config", req -> StubServer.ok(receptionConfig(Members.get(req.memberId()), req.param("from"))));
        server.on("v3/page_config/getPageConfig", req -> pageConfig());
    }

    /** The member whom a log-in token belongs to; null for an unknown token. */
    public static String memberOfToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    private static Object logoutStatus(StubServer.Request req) {
        String phone = null;
        try {
            phone = IdUtils.decrypt(req.param("phone_encrypted"), IdUtils.IdType.MEMBER);
        } catch (RuntimeException ignored) {
        }
        Map<String, Object> member = Members.byPhone(phone);
        Map<String, Object> answer = new LinkedHashMap<>();
        boolean leaving = member != null && Boolean.TRUE.equals(member.get("logout"));
        answer.put("status", leaving ? 1 : 0);
        answer.put("content", leaving ? "该账号正在注销中" : null);
        return answer;
    }

    private static Object sendCaptcha(StubServer.Request req) {
        Map<String, Object> member = req.param("phone") == null ? Members.get(req.memberId()) : null;
        String phone = member != null ? (String) member.get("phone") : req.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return StubServer.error(40001, "手机号格式不正确");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(phone, code);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msg", "success");
        answer.put("result", "验证码已发送至" + phone);
        return answer;
    }

    /** The check of the code sent to the logged-in member's bound phone. */
    private static Object phoneAuth(StubServer.Request req) {
        Map<String, Object> member = Members.get(req.memberId());
        Object phone = member == null ? null : member.get("phone");
        String code = phone == null ? null : CODES.get(phone);
        if (code == null || !code.equals(req.param("captcha"))) {
            return StubServer.error(40002, "验证码错误");
        }
        CODES.remove(phone);
        PHONE_CHECKED.add(req.memberId());
        return MoneyArea.done(null);
    }

    private static Object captchaLogin(StubServer.Request req) {
        String phone = req.param("phone", "");
        String code = CODES.get(phone);
        if (code == null || !code.equals(req.param("captcha"))) {
            return StubServer.error(40002, "验证码错误");
        }
        CODES.remove(phone);
        Map<String, Object> member = Members.byPhone(phone);
        if (member == null) {
            member = Members.create(phone);
            member.put("registed", false);
            member.put("register_at", String.valueOf(System.currentTimeMillis()));
        }
        boolean registered = !Boolean.FALSE.equals(member.get("registed"));
        return session(member, registered ? "login" : "register");
    }

    private static Object createMember(StubServer.Request req) {
        Map<String, Object> member = Members.get(req.memberId());
        if (member == null) {
            return StubServer.error(401, "请先登录");
        }
        com.google.gson.JsonObject body = req.json == null ? null : req.json.getAsJsonObject("member");
        if (body == null || !body.has("nickname") || body.get("nickname").isJsonNull()
                || body.get("nickname").getAsString().trim().isEmpty()) {
            return StubServer.error(40003, "请填写昵称");
        }
        member.put("nickname", body.get("nickname").getAsString().trim());
        member.put("sex", body.has("sex") ? body.get("sex").getAsInt() : 0);
        if (body.has("birthday") && !body.get("birthday").isJsonNull()) {
            String birthday = body.get("birthday").getAsString();
            member.put("birthday", birthday);
            try {
                member.put("age", LocalDate.now().getYear() - Integer.parseInt(birthday.substring(0, 4)));
            } catch (RuntimeException ignored) {
            }
        }
        if (body.has("height") && body.get("height").getAsInt() > 0) {
            member.put("height", body.get("height").getAsInt());
        }
        if (req.json.has("education")) {
            member.put("education", req.json.get("education").getAsInt());
        }
        member.put("registed", true);
        return session(member, "register");
    }

    private static Object guestList(StubServer.Request req) {
        int sex = req.intParam("sex", 2);
        int page = Math.max(1, req.intParam("page", 1));
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> member : Members.others(null)) {
            if ((sex != 0 && sex != 1 || Integer.valueOf(sex).equals(member.get("sex")))
                    && !Boolean.FALSE.equals(member.get("registed"))) {
                member.remove("phone");
                matching.add(member);
            }
        }
        int from = Math.min((page - 1) * PAGE_SIZE, matching.size());
        return new ArrayList<>(matching.subList(from, Math.min(from + PAGE_SIZE, matching.size())));
    }

    /** A log-in answer (the app's Register bean) with a new token for the member. */
    private static Map<String, Object> session(Map<String, Object> member, String action) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, (String) member.get("id"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", member.get("id"));
        answer.put("member_id", member.get("id"));
        answer.put("token", token);
        answer.put("nickname", member.get("nickname"));
        answer.put("sex", member.get("sex"));
        answer.put("age", member.get("age"));
        answer.put("location", member.get("location"));
        answer.put("action", action);
        answer.put("registed", !Boolean.FALSE.equals(member.get("registed")));
        answer.put("register_at", member.get("register_at"));
        answer.put("phone_validate", member.get("phone") != null);
        return answer;
    }

    /** The app's configuration: the chat sources whose conversations are chat matches (shown in the heart-beat list). */
    static Map<String, Object> appConfig() {
        Map<String, Object> sources = new LinkedHashMap<>();
        sources.put("chat_sources", List.of(21, 24, 27, 53, 54, 55));
        sources.put("systemMsg_chat_sources", List.of(24, 54, 55));
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("chatMatch_sources", sources);
        config.put("agora_lbhq_or_rts", "{\"rts\":\"\",\"lbhq\":\"\",\"cdn\":\"00-99\"}");
        config.put("noble_vip_client", MoneyArea.nobleVipClient());
        return config;
    }

    static Map<String, Object> configurations() {
        Map<String, Object> config = new LinkedHashMap<>();
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("education", options("高中及以下", "大专", "本科", "硕士", "博士"));
        attrs.put("marriage", options("未婚", "离异", "丧偶"));
        attrs.put("salary", options("3000以下", "3000-5000", "5000-8000", "8000-12000", "12000以上"));
        config.put("attrs", attrs);
        List<Integer> ages = new ArrayList<>();
        for (int age = 18; age <= 70; age++) {
            ages.add(age);
        }
        config.put("ages", ages);
        List<Integer> heights = new ArrayList<>();
        for (int height = 140; height <= 210; height++) {
            heights.add(height);
        }
        config.put("height", heights);
        List<Map<String, Object>> provinces = new ArrayList<>();
        String[] names = {"北京", "上海", "广东", "浙江", "四川"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> province = new LinkedHashMap<>();
            province.put("location_id", i + 1);
            province.put("name", names[i]);
            provinces.add(province);
        }
        config.put("provinces", provinces);
        return config;
    }

    /**
     * The matchmaker reception for a member (the app's RegisterLiveReceptionBean): a member registered within the last
     * week who is no matchmaker is received, with the welcome that the pages' texts give that member's sex; anyone else
     * gets none (null), and the app goes on to its main screen.
     */
    private static Map<String, Object> receptionConfig(Map<String, Object> member, String from) {
        long registered;
        try {
            registered = Long.parseLong(String.valueOf(member == null ? null : member.get("register_at")));
        } catch (NumberFormatException e) {
            return null;
        }
        if (Boolean.FALSE.equals(member.get("registed")) || Boolean.TRUE.equals(member.get("is_matchmaker"))
                || System.currentTimeMillis() - registered > 7L * 24 * 3600 * 1000) {
            return null;
        }
        String sex = Integer.valueOf(0).equals(member.get("sex")) ? "male" : "female";
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("title", PAGE_TEXTS.get("match_maker_reception_title_" + sex));
        config.put("message", PAGE_TEXTS.get("match_maker_reception_desc_" + sex));
        config.put("button", PAGE_TEXTS.get("match_maker_reception_button_" + sex));
        config.put("from", from);
        config.put("in_register", "register".equals(from));
        config.put("seconds", 3);
        return config;
    }

    /** The pages' configuration (the app's ConfigureWrapper): one page holding every configured text. */
    private static Map<String, Object> pageConfig() {
        List<Map<String, Object>> texts = new ArrayList<>();
        PAGE_TEXTS.forEach((key, content) -> {
            Map<String, Object> text = new LinkedHashMap<>();
            text.put("key", key);
            text.put("content", content);
            texts.add(text);
        });
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("texts", texts);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", List.of(page));
        return answer;
    }

    /** The added configuration (ConfigurationAdded): the share dialog shown on leaving a live room, with its image and share texts, and the hosts whose pages may call the app's bridge (the stand-in's own and the app's H5 host). */
    private static Map<String, Object> configurationAdded(String host) {
        Map<String, Object> liveExit = new LinkedHashMap<>();
        liveExit.put("img_url", host + "share/live_exit.png");
        liveExit.put("share_title", "视频相亲，一起来找对象");
        liveExit.put("share_description", "我在直播间等你，一起来认识新朋友");
        liveExit.put("share_img", host + "share/live_exit_icon.png");
        liveExit.put("after_register", "0");
        liveExit.put("frequency", List.of(1));
        Map<String, Object> more = new LinkedHashMap<>();
        more.put("video_live_exit", liveExit);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("more_configs", more);
        config.put("trust_url", List.of(java.net.URI.create(host).getHost(), java.net.URI.create(app.web.url.H5UrlConfig.getBaseUrl()).getHost()));
        return config;
    }

    private static Map<String, String> options(String... texts) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < texts.length; i++) {
            map.put(String.valueOf(i + 1), texts[i]);
        }
        return map;
    }
}
