// Stand-in for the app's backend (ApiUrls.baseUrl): a local HTTP server that stores events, issues tokens, signs users in and serves JSON.
package backend;

import com.ss.android.base.baselib.model.ApiUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class BackendServer {
    public static final String PROPERTY = "app.backend.url";
    private static final long TOKEN_SECONDS = 600;
    private static final long LOGIN_SECONDS = 30L * 24 * 3600;
    private static final long FIRST_USER_ID = 7000000001L;
    private static final List<JSONObject> sEvents = new ArrayList<>();
    private static final Map<String, String> sHeld = new ConcurrentHashMap<>();
    /** The sign-in service: codes already used, the user of each platform, the live sessions. */
    private static final Set<String> sUsedCodes = ConcurrentHashMap.newKeySet();
    private static final Map<String, Long> sPlatformUsers = new ConcurrentHashMap<>();
    private static final Set<String> sSessions = ConcurrentHashMap.newKeySet();
    private static HttpServer sServer;
    private static int sPromptIndex;

    /** Starts the server on 127.0.0.1 (a free port) unless it runs, sets the property and returns its url. */
    public static synchronized String start() {
        if (sServer == null) {
            try {
                sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("backend cannot start", e);
            }
            sServer.createContext("/", BackendServer::handle);
            sServer.start();
            System.setProperty(PROPERTY, "http://127.0.0.1:" + sServer.getAddress().getPort() + "/");
        }
        return System.getProperty(PROPERTY);
    }

    /** Stops the server and forgets what it held. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
            System.clearProperty(PROPERTY);
        }
        synchronized (sEvents) {
            sEvents.clear();
        }
        sHeld.clear();
        sUsedCodes.clear();
        sPlatformUsers.clear();
        sSessions.clear();
        sPromptIndex = 0;
    }

    /** Points a url below ApiUrls.baseUrl at the running server; other urls stay as they are. */
    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        String base = ApiUrls.getBaseUrl();
        if (server == null || url == null || !url.startsWith(base)) {
            return url;
        }
        return server + url.substring(base.length());
    }

    /** The reported events in arrival order: every query parameter, "key" and "value" among them. */
    public static List<JSONObject> events() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    /** Sets the JSON answered for a path below baseUrl, e.g. "api/settings". */
    public static void put(String path, String json) {
        sHeld.put(path, json);
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("backend running at " + start());
        new CountDownLatch(1).await();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            byte[] payload = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(payload, StandardCharsets.UTF_8)));
            }
            if (!"GET".equals(method) && !"POST".equals(method)) {
                code = 405;
                body = message("method not allowed");
            } else if (path.equals("api/event/report")) {
                body = report(params);
            } else if (path.equals("api/speech/token")) {
                body = token();
            } else if (path.equals("passport/auth/login")) {
                body = login(params);
            } else if (path.equals("passport/user/logout")) {
                sSessions.remove(String.valueOf(params.get("session_key")));
                body = message("success");
            } else if (path.equals("api/chat/prompts")) {
                String count = params.get("count");
                body = prompts(count == null ? 1 : Integer.parseInt(count));
            } else {
                body = held(path);
                if (body == null) {
                    code = 404;
                    body = message("not found: " + path);
                }
            }
        } catch (RuntimeException | JSONException | IOException e) {
            code = 400;
            body = message(String.valueOf(e.getMessage()));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String report(Map<String, String> params) throws JSONException {
        if (params.get("key") == null) {
            throw new IllegalArgumentException("event without key");
        }
        JSONObject event = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            event.put(entry.getKey(), value.startsWith("{") ? new JSONObject(value)
                    : value.startsWith("[") ? new JSONArray(value) : value);
        }
        synchronized (sEvents) {
            sEvents.add(event);
        }
        return message("success");
    }

    private static String token() throws JSONException {
        long expiry = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        JSONObject data = new JSONObject()
                .put("token", UUID.randomUUID().toString().replace("-", "") + "." + expiry)
                .put("expires_in", TOKEN_SECONDS);
        return new JSONObject().put("message", "success").put("data", data).toString();
    }

    /**
     * Signs in with a platform's authorization code: each code once. The first sign-in of a
     * platform makes its user, later ones find it again; every sign-in opens a new session.
     */
    private static synchronized String login(Map<String, String> params) throws JSONException {
        String platform = params.get("platform");
        String code = params.get("code");
        if (platform == null || platform.isEmpty() || code == null || code.isEmpty()) {
            return refusal(1001, "The sign-in request has no platform or no authorization code.");
        }
        if (!sUsedCodes.add(code)) {
            return refusal(1002, "This authorization code has already been used. Please sign in again.");
        }
        Long known = sPlatformUsers.get(platform);
        long userId = known != null ? known : FIRST_USER_ID + sPlatformUsers.size();
        sPlatformUsers.put(platform, userId);
        String sessionKey = UUID.randomUUID().toString().replace("-", "");
        sSessions.add(sessionKey);
        String name = platform + " user " + userId;
        JSONObject connect = new JSONObject()
                .put("platform", platform)
                .put("platform_screen_name", name)
                .put("sec_platform_uid", UUID.nameUUIDFromBytes((platform + ":" + userId).getBytes(StandardCharsets.UTF_8)).toString())
                .put("modify_time", System.currentTimeMillis() / 1000)
                .put("expires_in", LOGIN_SECONDS);
        JSONObject data = new JSONObject()
                .put("user_id", userId)
                .put("screen_name", name)
                .put("session_key", sessionKey)
                .put("new_user", known == null ? 1 : 0)
                .put("connects", new JSONArray().put(connect));
        return new JSONObject().put("message", "success").put("data", data).toString();
    }

    private static String refusal(int code, String description) throws JSONException {
        JSONObject data = new JSONObject().put("error_code", code).put("description", description);
        return new JSONObject().put("message", "error").put("data", data).toString();
    }

    private static synchronized String prompts(int count) throws JSONException, IOException {
        String file = held("api/chat/prompts");
        JSONArray all = file == null ? new JSONArray() : new JSONObject(file).getJSONArray("data");
        JSONArray next = new JSONArray();
        for (int i = 0; i < count && all.length() > 0; i++) {
            next.put(all.get(sPromptIndex % all.length()));
            sPromptIndex = (sPromptIndex + 1) % all.length();
        }
        return new JSONObject().put("message", "success").put("data", next).toString();
    }

    private static String held(String path) throws IOException {
        String json = sHeld.get(path);
        if (json != null) {
            return json;
        }
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("backend/data/" + path + ".json")) {
            return in == null ? null : new String(read(in), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String message(String message) {
        return "{\"message\":" + JSONObject.quote(message) + "}";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
