/*
 * Part of the stand-in for the app's own server (see StubServer): 1:1 video calls. A call is made by the caller's
 * invite (or a test's own CallArea.invite, as an IM invite would bring it), rings until the callee replies or the
 * caller cancels, and ends when either side hangs up; the callee is paid for the minutes talked.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CallArea {

    private static final Map<String, Map<String, Object>> CALLS = new LinkedHashMap<>();
    private static final Map<String, Long> STARTED = new LinkedHashMap<>();
    private static final double PRICE_PER_MINUTE = 20;
    private static int nextId = 7001;

    private CallArea() {
    }

    /** A new call from one member to another, ringing. */
    public static synchronized Map<String, Object> invite(String callerId, String receiverId) {
        String id = String.valueOf(nextId++);
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("call_id", id);
        call.put("status", null);
        call.put("channel_id", "video_call_" + id);
        call.put("access_token", "token_" + id);
        call.put("push_url", "");
        call.put("camera", true);
        call.put("caller", liveMember(callerId));
        call.put("receiver", liveMember(receiverId));
        CALLS.put(id, call);
        return call;
    }

    /** The call of that id as the server keeps it; null if there is none. */
    public static synchronized Map<String, Object> get(String callId) {
        return CALLS.get(callId);
    }

    private static Map<String, Object> liveMember(String memberId) {
        Map<String, Object> member = Members.getOrCreate(memberId);
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("member_id", member.get("id"));
        live.put("nickname", member.get("nickname"));
        live.put("avatar_url", member.get("avatar_url"));
        live.put("sex", member.get("sex"));
        live.put("age", member.get("age"));
        live.put("location", member.get("location"));
        return live;
    }

    private static boolean isIn(Map<String, Object> call, String memberId, String side) {
        return memberId != null && memberId.equals(((Map<?, ?>) call.get(side)).get("member_id"));
    }

    private static Object act(StubServer.Request req, String side, java.util.function.Function<Map<String, Object>, Object> action) {
        synchronized (CallArea.class) {
            Map<String, Object> call = CALLS.get(req.param("call_id"));
            if (call == null) {
                return StubServer.error(404, "通话不存在");
            }
            String me = req.memberId();
            boolean allowed = side == null ? isIn(call, me, "caller") || isIn(call, me, "receiver") : isIn(call, me, side);
            if (!allowed) {
                return StubServer.error(403, "不在该通话中");
            }
            return action.apply(call);
        }
    }

    private static Map<String, Object> end(Map<String, Object> call) {
        if ("accept".equals(call.get("status"))) {
            long minutes = Math.max(1, (System.currentTimeMillis() - STARTED.getOrDefault((String) call.get("call_id"), 0L) + 59_999) / 60_000);
            Map<String, Object> income = new LinkedHashMap<>();
            income.put("money", minutes * PRICE_PER_MINUTE / 10.0);
            call.put("income", income);
        }
        if (!"cancel".equals(call.get("status")) && !"refuse".equals(call.get("status"))) {
            call.put("status", "end");
        }
        return call;
    }

    public static void register(StubServer server) {
        server.on("v3/video_call", req -> {
            if ("POST".equals(req.method)) {
                String target = req.param("target_id");
                if (target == null || Members.get(target) == null || target.equals(req.memberId())) {
                    return StubServer.error(10404, "对方不存在");
                }
                return invite(req.memberId(), target);
            }
            return act(req, null, call -> call);
        });
        server.on("v3/video_call/reply", req -> act(req, "receiver", call -> {
            if (call.get("status") == null) {
                boolean accept = req.intParam("reply", 1) == 0;
                call.put("status", accept ? "accept" : "refuse");
                if (accept) {
                    STARTED.put((String) call.get("call_id"), System.currentTimeMillis());
                }
            }
            return call;
        }));
        server.on("v3/video_call/cancel", req -> act(req, "caller", call -> {
            if (call.get("status") == null) {
                call.put("status", "cancel");
            }
            return call;
        }));
        server.on("v3/video_call/end", req -> act(req, null, CallArea::end));
        server.on("v3/video_call/camera", req -> act(req, "caller", call -> {
            call.put("camera", Boolean.parseBoolean(req.param("camera", "true")));
            return call;
        }));
    }
}
