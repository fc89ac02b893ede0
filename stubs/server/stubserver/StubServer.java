/*
 * StubServer: a small stand-in of the app's server, which is not part of this project. It serves the
 * API the app calls under http://127.0.0.1:8080/api (the native library's default base URL), with
 * in-memory state loaded from stubs/server/seed.json (or the path given as first argument / system
 * property stub.seed). Run it on its own from the project root:
 *   java -cp <gson jar> stubs/server/stubserver/StubServer.java
 *
 * Seed accounts (password for both: password123):
 *   free@example.com  no subscription
 *   vip@example.com   active "VIP Monthly" subscription (30 days from server start)
 * Redeem codes (each works once): VIP30-AAAA, VIP30-BBBB (VIP Monthly, +30 days), VIP365-CCCC
 * (VIP Yearly, +365 days). Codes stay used for the server's lifetime, so each test takes its own:
 * ApiServiceTest uses VIP365-CCCC.
 * One device per account: a login from another device while a session exists gets HTTP 409 with
 * error_code DEVICE_CONFLICT; a login from the same device replaces the session.
 * Catalogue lists and watch links are encrypted as Base64(IV + AES/CBC/PKCS5Padding) under the UTF-8
 * bytes of the seed's encryption_key. VIP servers, pro movies and pro drama episodes come without a
 * link unless the bearer token belongs to an active subscriber.
 *
 * Test hooks (they talk HTTP, so they also work against a stand-in already running on the port):
 *   StubServer.ensureStarted()        starts it once per JVM, or uses the one already listening
 *   server.setAppConfig(Map)          merges the given keys into the /app-config answer
 *   server.resetAppConfig()           back to the seed's app config
 *   server.slip(paymentId)            the bytes of a stored payment slip (null if none)
 *   server.setList(name, items)       replaces a seed list (such as "matches") until resetLists()
 *   server.resetLists()               back to the seed's lists
 * Device activity and payment times are UTC with a "Z" suffix, as the real server sends them.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {
    public static final int PORT = 8080;
    private static final String HOOKS = "http://127.0.0.1:" + PORT + "/__stub";
    private static final long DAY = 24L * 3600 * 1000;
    private static StubServer started;

    private final Gson gson = new Gson();
    private JsonObject seed;
    private JsonObject original;
    private JsonObject appConfig;
    private String apiKey;
    private byte[] encryptionKey;
    private final Map<String, Member> members = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JsonObject> codes = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final List<Payment> payments = new ArrayList<>();
    private int nextMemberId = 100;

    static final class Member {
        int id;
        String email, name, password;
        int planId;
        long startsAt, expiresAt;
        final Map<String, JsonObject> devices = new HashMap<>();
    }

    static final class Session {
        Member member;
        String deviceId;
    }

    static final class Payment {
        int id;
        Member member;
        JsonObject plan;
        String transactionId, notes, createdAt;
        byte[] slip;
    }

    private StubServer() {
    }

    public static synchronized StubServer ensureStarted() {
        if (started != null) {
            return started;
        }
        StubServer server = new StubServer();
        try {
            server.start(System.getProperty("stub.seed", "stubs/server/seed.json"));
        } catch (BindException e) {
            // Port taken: fine if it is a stand-in already (another JVM or test sandbox started it).
            if (!"stubserver".equals(call("GET", "/ping", null))) {
                throw new IllegalStateException("port " + PORT + " is in use by something else", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        started = server;
        return server;
    }

    public static void main(String[] args) throws IOException {
        new StubServer().start(args.length > 0 ? args[0] : System.getProperty("stub.seed", "stubs/server/seed.json"));
        System.out.println("Stub server listening on http://127.0.0.1:" + PORT + "/api");
    }

    // ---- test hooks ----

    public void setAppConfig(Map<String, ?> config) {
        call("POST", "/app-config", gson.toJson(config));
    }

    public void resetAppConfig() {
        call("POST", "/app-config/reset", "{}");
    }

    public void setList(String name, List<?> items) {
        call("POST", "/list?name=" + name, gson.toJson(items));
    }

    public void resetLists() {
        call("POST", "/list/reset", "{}");
    }

    public byte[] slip(int paymentId) {
        String b64 = call("GET", "/slip?id=" + paymentId, null);
        return b64 == null || b64.isEmpty() ? null : Base64.getDecoder().decode(b64);
    }

    private static String call(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(HOOKS + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    // ---- server ----

    private void start(String seedPath) throws IOException {
        seed = JsonParser.parseString(Files.readString(Paths.get(seedPath))).getAsJsonObject();
        original = seed.deepCopy();
        apiKey = seed.get("api_key").getAsString();
        encryptionKey = seed.get("encryption_key").getAsString().getBytes(StandardCharsets.UTF_8);
        appConfig = seed.getAsJsonObject("app_config").deepCopy();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = new Member();
            m.id = o.get("id").getAsInt();
            m.email = o.get("email").getAsString();
            m.name = o.get("name").getAsString();
            m.password = o.get("password").getAsString();
            if (o.has("subscription_days")) {
                m.planId = o.get("plan_id").getAsInt();
                m.startsAt = now;
                m.expiresAt = now + o.get("subscription_days").getAsInt() * DAY;
            }
            members.put(m.email, m);
        }
        for (JsonElement e : seed.getAsJsonArray("redeem_codes")) {
            codes.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String route = ex.getRequestMethod() + " " + path.replaceFirst("^/api", "");
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            switch (route) {
                case "GET /__stub/ping": text(ex, "stubserver"); return;
                case "POST /__stub/app-config":
                    JsonParser.parseString(utf8(body)).getAsJsonObject().entrySet().forEach(en -> appConfig.add(en.getKey(), en.getValue()));
                    text(ex, "ok");
                    return;
                case "POST /__stub/app-config/reset": appConfig = seed.getAsJsonObject("app_config").deepCopy(); text(ex, "ok"); return;
                case "POST /__stub/list": seed.add(query.get("name"), JsonParser.parseString(utf8(body))); text(ex, "ok"); return;
                case "POST /__stub/list/reset": seed = original.deepCopy(); text(ex, "ok"); return;
                case "GET /__stub/slip": text(ex, slipOf(Integer.parseInt(query.get("id")))); return;
                case "GET /app-config": send(ex, 200, appConfig); return;
                case "POST /auth/login": login(ex, json(body)); return;
                case "POST /auth/register": register(ex, json(body)); return;
                case "GET /plans": send(ex, 200, ok(seed.getAsJsonArray("plans"))); return;
                case "GET /bank-accounts": send(ex, 200, ok(seed.getAsJsonArray("bank_accounts"))); return;
                default:
            }
            if (route.startsWith("GET /channels") || route.startsWith("GET /matches") || route.equals("GET /movies")
                    || route.equals("GET /series") || route.equals("GET /dramas")) {
                catalogue(ex, route.substring(5), query);
                return;
            }
            Session session = session(ex);
            if (session == null) {
                send(ex, 401, error("Unauthenticated."));
                return;
            }
            Member m = session.member;
            m.devices.get(session.deviceId).addProperty("last_active_at", utc(System.currentTimeMillis()));
            switch (route) {
                case "GET /auth/me": {
                    JsonObject data = new JsonObject();
                    data.add("member", member(m));
                    data.add("subscription", subscription(m));
                    data.add("plan", plan(m));
                    send(ex, 200, ok(data));
                    return;
                }
                case "POST /auth/logout":
                    sessions.values().remove(session);
                    send(ex, 200, message("success", "Logged out"));
                    return;
                case "GET /devices": {
                    JsonArray list = new JsonArray();
                    for (JsonObject d : m.devices.values()) {
                        JsonObject copy = d.deepCopy();
                        copy.addProperty("is_current", d.get("device_id").getAsString().equals(session.deviceId));
                        list.add(copy);
                    }
                    send(ex, 200, ok(list));
                    return;
                }
                case "POST /payment/request": paymentRequest(ex, m, body); return;
                case "GET /payment/history": {
                    JsonArray list = new JsonArray();
                    for (int i = payments.size() - 1; i >= 0; i--) {
                        Payment p = payments.get(i);
                        if (p.member != m) continue;
                        JsonObject o = new JsonObject();
                        o.addProperty("id", p.id);
                        JsonObject plan = new JsonObject();
                        for (String k : new String[] {"id", "name", "slug"}) plan.add(k, p.plan.get(k));
                        o.add("plan", plan);
                        o.addProperty("amount", Double.parseDouble(p.plan.get("price").getAsString()));
                        // Every payment stays pending with null admin notes here, because the stub
                        // has no step that reviews a request, whereas the app's PaymentHistory
                        // model reads status and admin_notes as fields that can vary.
                        o.addProperty("status", "pending");
                        o.addProperty("transaction_id", p.transactionId);
                        o.add("admin_notes", JsonNull.INSTANCE);
                        o.addProperty("created_at", p.createdAt);
                        list.add(o);
                    }
                    send(ex, 200, ok(list));
                    return;
                }
                case "POST /subscription/redeem": redeem(ex, m, json(body)); return;
                default: send(ex, 404, error("Not found: " + route));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, error("Server error: " + e));
        }
    }

    // ---- accounts ----

    private void login(HttpExchange ex, JsonObject req) throws IOException {
        Member m = members.get(str(req, "email"));
        if (m == null || !m.password.equals(str(req, "password"))) {
            send(ex, 401, error("Invalid email or password"));
            return;
        }
        String deviceId = str(req, "device_id");
        if (deviceId == null) {
            send(ex, 422, error("device_id is required"));
            return;
        }
        for (Session s : sessions.values()) {
            if (s.member == m && !s.deviceId.equals(deviceId)) {
                JsonObject err = error("This account is already logged in on another device");
                err.addProperty("error_code", "DEVICE_CONFLICT");
                send(ex, 409, err);
                return;
            }
        }
        sessions.values().removeIf(s -> s.member == m);
        send(ex, 200, authAnswer(m, req, "Login successful"));
    }

    private void register(HttpExchange ex, JsonObject req) throws IOException {
        String email = str(req, "email");
        String password = str(req, "password");
        if (email == null || !email.contains("@") || password == null || password.length() < 6 || str(req, "device_id") == null) {
            send(ex, 422, error("A valid email, a password of at least 6 characters and a device_id are required"));
            return;
        }
        if (members.containsKey(email)) {
            send(ex, 422, error("The email has already been taken."));
            return;
        }
        Member m = new Member();
        m.id = nextMemberId++;
        m.email = email;
        m.name = str(req, "name");
        m.password = password;
        members.put(email, m);
        send(ex, 200, authAnswer(m, req, "Registration successful"));
    }

    private JsonObject authAnswer(Member m, JsonObject req, String message) {
        Session s = new Session();
        s.member = m;
        s.deviceId = str(req, "device_id");
        String token = UUID.randomUUID().toString();
        sessions.put(token, s);
        JsonObject device = new JsonObject();
        for (String k : new String[] {"device_id", "device_name", "device_model", "device_os"}) device.addProperty(k, str(req, k));
        device.addProperty("last_active_at", utc(System.currentTimeMillis()));
        m.devices.put(s.deviceId, device);
        JsonObject data = new JsonObject();
        data.add("member", member(m));
        data.add("device", device);
        data.add("subscription", subscription(m));
        data.add("plan", plan(m));
        data.addProperty("token", token);
        JsonObject answer = message("success", message);
        answer.add("data", data);
        return answer;
    }

    private void redeem(HttpExchange ex, Member m, JsonObject req) throws IOException {
        String code = str(req, "code");
        JsonObject c = code == null ? null : codes.get(code);
        if (c == null || usedCodes.contains(code)) {
            send(ex, 422, error("Invalid or already used code"));
            return;
        }
        usedCodes.add(code);
        long now = System.currentTimeMillis();
        if (m.expiresAt <= now) {
            m.startsAt = now;
        }
        m.expiresAt = Math.max(m.expiresAt, now) + c.get("days").getAsInt() * DAY;
        m.planId = c.get("plan_id").getAsInt();
        JsonObject data = new JsonObject();
        data.add("subscription", subscription(m));
        data.add("plan", plan(m));
        JsonObject answer = message("success", "Code redeemed");
        answer.add("data", data);
        send(ex, 200, answer);
    }

    private void paymentRequest(HttpExchange ex, Member m, byte[] body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        multipart(ex.getRequestHeaders().getFirst("Content-Type"), body, fields, files);
        JsonObject plan = planById(fields.get("plan_id") == null ? -1 : Integer.parseInt(fields.get("plan_id")));
        if (plan == null || files.get("slip") == null || files.get("slip").length == 0) {
            send(ex, 422, error("A plan and a payment slip are required"));
            return;
        }
        Payment p = new Payment();
        p.id = payments.size() + 1;
        p.member = m;
        p.plan = plan;
        p.transactionId = fields.get("transaction_id");
        p.notes = fields.get("notes");
        p.slip = files.get("slip");
        p.createdAt = utc(System.currentTimeMillis());
        payments.add(p);
        JsonObject data = new JsonObject();
        data.addProperty("payment_id", p.id);
        data.addProperty("plan", plan.get("name").getAsString());
        data.addProperty("amount", Double.parseDouble(plan.get("price").getAsString()));
        data.addProperty("status", "pending");
        data.addProperty("created_at", p.createdAt);
        JsonObject answer = message("success", "Payment request submitted");
        answer.add("data", data);
        send(ex, 200, answer);
    }

    private String slipOf(int id) {
        return id < 1 || id > payments.size() ? "" : Base64.getEncoder().encodeToString(payments.get(id - 1).slip);
    }

    private JsonElement member(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("email", m.email);
        o.addProperty("name", m.name);
        return o;
    }

    private JsonElement subscription(Member m) {
        if (m.expiresAt == 0) return JsonNull.INSTANCE;
        long left = m.expiresAt - System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("starts_at", localTime(m.startsAt));
        o.addProperty("expires_at", localTime(m.expiresAt));
        o.addProperty("remaining_days", left > 0 ? (int) ((left + DAY - 1) / DAY) : 0);
        o.addProperty("status", left > 0 ? "active" : "expired");
        return o;
    }

    /** The subscribed plan while the subscription runs, else the free plan. */
    private JsonElement plan(Member m) {
        if (subscribed(m)) return planById(m.planId);
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            if (e.getAsJsonObject().get("is_free").getAsBoolean()) return e;
        }
        return JsonNull.INSTANCE;
    }

    private JsonObject planById(int id) {
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean subscribed(Member m) {
        return m != null && m.expiresAt > System.currentTimeMillis();
    }

    private Session session(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth == null || !auth.startsWith("Bearer ") ? null : sessions.get(auth.substring(7));
    }

    // ---- catalogue ----

    private void catalogue(HttpExchange ex, String what, Map<String, String> query) throws Exception {
        if (!apiKey.equals(query.get("api_key"))) {
            send(ex, 401, error("Invalid API key"));
            return;
        }
        Session s = session(ex);
        boolean vip = subscribed(s == null ? null : s.member);
        String list = what.replace("/encrypted", "");
        JsonArray items = seed.getAsJsonArray(list).deepCopy();
        int perPage = query.containsKey("per_page") ? Integer.parseInt(query.get("per_page")) : items.size();
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (out.size() >= perPage) break;
            JsonObject o = e.getAsJsonObject();
            switch (list) {
                case "matches":
                    o.addProperty("match_time", localTime(System.currentTimeMillis() + o.remove("kickoff_in_minutes").getAsLong() * 60000));
                    lockVipServers(o, vip);
                    break;
                case "channels":
                    lockVipServers(o, vip);
                    break;
                case "movies":
                    encryptWatchLinks(o.getAsJsonArray("servers"), o.get("is_pro").getAsBoolean() && !vip);
                    break;
                case "series":
                    for (JsonElement season : o.getAsJsonArray("seasons")) {
                        for (JsonElement ep : season.getAsJsonObject().getAsJsonArray("episodes")) {
                            encryptWatchLinks(ep.getAsJsonObject().getAsJsonArray("servers"), false);
                        }
                    }
                    break;
                default: // dramas
                    for (JsonElement ep : o.getAsJsonArray("episodes")) {
                        JsonObject episode = ep.getAsJsonObject();
                        boolean locked = episode.get("is_pro").getAsBoolean() && !vip;
                        episode.addProperty("requires_premium", locked);
                        episode.addProperty("link", locked ? "" : encrypt(episode.get("link").getAsString()));
                    }
            }
            out.add(o);
        }
        JsonObject answer = new JsonObject();
        if (what.endsWith("/encrypted")) {
            answer.addProperty("encrypted", true);
            answer.addProperty("data", encrypt(out.toString()));
        } else {
            answer.addProperty("status", "success");
            answer.add("data", out);
        }
        send(ex, 200, answer);
    }

    /** VIP servers of matches and channels come without URL and keys unless the caller subscribes. */
    private static void lockVipServers(JsonObject item, boolean vip) {
        for (JsonElement e : item.getAsJsonArray("servers")) {
            JsonObject server = e.getAsJsonObject();
            boolean locked = server.remove("vip").getAsBoolean() && !vip;
            server.addProperty("requires_premium", locked);
            if (locked) {
                server.addProperty("stream_url", "");
                server.remove("key_id");
                server.remove("key_value");
            }
        }
    }

    private void encryptWatchLinks(JsonArray servers, boolean locked) throws Exception {
        for (JsonElement e : servers) {
            JsonObject server = e.getAsJsonObject();
            String link = server.get("watch_link").getAsString();
            server.addProperty("watch_link", locked || link.isEmpty() ? "" : encrypt(link));
        }
    }

    private String encrypt(String plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptionKey, "AES"), new IvParameterSpec(iv));
        byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[16 + enc.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(enc, 0, all, 16, enc.length);
        return Base64.getEncoder().encodeToString(all);
    }

    // ---- helpers ----

    private static void multipart(String contentType, byte[] body, Map<String, String> fields, Map<String, byte[]> files) {
        if (contentType == null || !contentType.contains("boundary=")) return;
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2; // skip CRLF after the boundary
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                files.put(name, content);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JsonObject json(byte[] body) {
        return body.length == 0 ? new JsonObject() : JsonParser.parseString(utf8(body)).getAsJsonObject();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    private static String localTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(time));
    }

    private static String utc(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.add("data", data);
        return o;
    }

    private static JsonObject message(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject error(String message) {
        return message("error", message);
    }

    private static void text(HttpExchange ex, String text) throws IOException {
        write(ex, 200, "text/plain", text);
    }

    private void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        write(ex, code, "application/json", gson.toJson(body));
    }

    private static void write(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
