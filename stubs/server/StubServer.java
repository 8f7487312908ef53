/*
 * Stand-in for the app's own server, which can't be had here. It runs in the same JVM as the app, on a free port of
 * this machine's loopback address, and answers only the paths that the app's jobs call, in the JSON shapes that the
 * app's beans read, from state that it keeps in memory. One file per area registers that area's paths:
 * MemberArea (start, log-in, members), ProfileArea, SocialArea, MessageArea, MomentArea, LiveArea, MoneyArea,
 * SettingsArea. start() points the app at it, before the first request: ApiConfig.MI_API_URL (ApiManager's client)
 * and NetworkMonitor's server URL (ApiClientManager's).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import config.ApiConfig;
import network.report.NetworkMonitor;

public final class StubServer {

    /** A path's answer: the object is written as JSON; a String or byte[] is written as it is. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The file names of a multipart body's file parts, in the order sent (parts may share a name). */
        public final List<String> files = new ArrayList<>();
        public final byte[] body;
        public JsonObject json;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        /** A parameter sent in the query, a form body or a JSON object body; null if not sent. */
        public String param(String name) {
            String value = params.get(name);
            if (value == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                value = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return value;
        }

        public String param(String name, String fallback) {
            String value = param(name);
            return value == null ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The member who sends the request, from the MEMBERID header that the app sets on every request. */
        public String memberId() {
            String id = headers.get("memberid");
            return id == null || id.isEmpty() ? param("member_id") : id;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StubServer instance;

    private final HttpServer http;
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        com.netease.nimlib.sdk.ImServer.profiles = account -> {
            Map<String, Object> member = Members.get(account);
            return member == null ? null : new String[]{(String) member.get("nickname"), (String) member.get("avatar_url")};
        };
        MemberArea.register(this);
        ProfileArea.register(this);
        SocialArea.register(this);
        MessageArea.register(this);
        MomentArea.register(this);
        LiveArea.register(this);
        MoneyArea.register(this);
        SettingsArea.register(this);
        CallArea.register(this);
        TeamArea.register(this);
        LoveRoomArea.register(this);
        MaskArea.register(this);
        CoverFaceArea.register(this);
        http.start();
    }

    /** Starts the server once per process, points the app at it and answers its base URL. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        ApiConfig.MI_API_URL = instance.url();
        NetworkMonitor.getConfig().getApiConfig().setServerUrl(instance.url());
        return instance;
    }

    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /** Answers a path, given without its leading slash; a path ending in '*' answers every path that begins so. */
    public void on(String path, Handler handler) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("*")) {
            prefixes.put(p.substring(0, p.length() - 1), handler);
        } else {
            exact.put(p, handler);
        }
    }

    /** The usual envelope of the app's beans: code 0 and the data. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", 0);
        map.put("data", data);
        return map;
    }

    /** A refusal, which Retrofit hands to the app's error path: an HTTP error status whose body holds the code and message. */
    private static final class Refusal extends LinkedHashMap<String, Object> {
        final int status;

        Refusal(int status) {
            this.status = status;
        }
    }

    /** A refusal that the app reads as an error (ApiManager.getApiResult): HTTP 400, or the code if it is an HTTP one. */
    public static Map<String, Object> error(int code, String message) {
        Map<String, Object> map = new Refusal(code >= 400 && code < 600 ? code : 400);
        map.put("code", code);
        map.put("error", message);
        map.put("msg", message);
        return map;
    }

    private Handler find(String path) {
        Handler handler = exact.get(path);
        if (handler != null) {
            return handler;
        }
        String best = null;
        for (String prefix : prefixes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : prefixes.get(best);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Request request = new Request(exchange.getRequestMethod(), path, readAll(exchange.getRequestBody()));
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            String type = request.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(request.text(), request.params);
            } else if (type.startsWith("multipart/form-data")) {
                Multipart.parse(type, request.body, request.params, request.files);
            } else if (request.body.length > 0) {
                try {
                    JsonElement element = JsonParser.parseString(request.text());
                    if (element.isJsonObject()) {
                        request.json = element.getAsJsonObject();
                    }
                } catch (RuntimeException ignored) {
                }
            }
            Handler handler = find(path);
            Object answer;
            int status = 200;
            if (handler == null) {
                System.err.println("stub server: no answer for " + request.method + " /" + path + " " + request.params);
                status = 404;
                answer = error(404, "not found");
            } else {
                answer = handler.handle(request);
                if (answer instanceof Refusal) {
                    status = ((Refusal) answer).status;
                }
            }
            byte[] bytes;
            String contentType = "application/json; charset=utf-8";
            if (answer instanceof byte[]) {
                bytes = (byte[]) answer;
                contentType = "application/octet-stream";
            } else if (answer instanceof String) {
                bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
                if (!((String) answer).trim().startsWith("{") && !((String) answer).trim().startsWith("[")) {
                    contentType = "text/html; charset=utf-8";
                }
            } else {
                bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] bytes = GSON.toJson(error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
