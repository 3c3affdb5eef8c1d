/*
 * Stand-in for the app's own HTTP API server, which cannot be had: a small HTTP server on 127.0.0.1 with
 * in-memory state that does what each path the app calls means (devices, members, profiles, follows,
 * blocks, live streams, gifts and coins), answering with the JSON envelope the app's parser reads:
 * {"status": {"code": 2000, "message": "..."}, ...payload fields}. Tests and the README's start command
 * start it; startForApp() points the app's API base setting ("c2live.api.base") at it.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class ApiServer {
    public static final int OK = 2000;
    public static final int UNKNOWN_DEVICE = 4004;
    public static final int SESSION_EXPIRED = 4017;
    public static final int BAD_REQUEST = 4000;
    public static final int NOT_FOUND = 4040;
    public static final int WRONG_CREDENTIALS = 4101;
    public static final int EMAIL_TAKEN = 4102;
    public static final int USERNAME_TAKEN = 4103;
    public static final int UNKNOWN_EMAIL = 4104;
    public static final int NOT_ENOUGH_COINS = 4201;

    /** What a handler needs of a request. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final Device device;
        public final Member member;

        Request(String path, Map<String, String> params, Device device, Member member) {
            this.path = path;
            this.params = params;
            this.device = device;
            this.member = member;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A handler's refusal: becomes {"status": {"code": code, "message": message}}. */
    public static final class Refusal extends RuntimeException {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        JSONObject handle(Request r) throws JSONException;
    }

    public static final class Device {
        public final String key;
        public String nask;
        public final Map<String, String> info = new HashMap<>();
        public int logins;

        Device(String key) {
            this.key = key;
        }
    }

    public static final class Member {
        public final String userId;
        public final long numericId;
        public String email;
        public String password;
        public String username = "";
        public String displayName = "";
        public String gender = "";
        public int birthYear, birthMonth, birthDay;
        public String photoUrl = "";
        public String bio = "";
        public int registerProvider = 1;
        public String publicKey;
        public String privateKey;
        public int coins, gems, hearts, battleWins;
        public int contentFilter;
        public int notifications;
        public final Set<String> following = new LinkedHashSet<>();
        public final Set<String> blocked = new LinkedHashSet<>();

        Member(String userId, long numericId) {
            this.userId = userId;
            this.numericId = numericId;
        }
    }

    public static final class Stream {
        public final String channelName;
        public final Member publisher;
        public final long startTs;
        public final Set<String> viewers = new LinkedHashSet<>();
        public boolean featured;
        public int gems, hearts;
        public String description = "";

        Stream(String channelName, Member publisher, long startTs) {
            this.channelName = channelName;
            this.publisher = publisher;
            this.startTs = startTs;
        }
    }

    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, Stream> streams = new LinkedHashMap<>();
    public final List<String> calls = new ArrayList<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> entities = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextNumericId = 1000;
    private HttpServer http;

    public ApiServer() {
        route("device/register", "App", this::registerDevice);
        route("device/login", "Device", r -> envelope().put("nask", r.device.nask));
        route("device/settings", "Device", r -> envelope().put("photo_chunk_size", 1000000)
                .put("msg_photo_chunk_size", 1000000).put("interest_limit", 10).put("rate_us", 0)
                .put("invite_friends", 0).put("live_stream_viewers_delay", 5));
        route("user/app_foreground", "User", r -> envelope());
        route("jwt/generate", "User", this::generateJwt);
        route("profile/get", "User", this::getProfile);
        route("user/register", "Device", this::registerMember);
        route("user/register/vuhq7", "Device", this::registerMember);
        route("user/login", "Device", this::login);
        route("user/logout", "User", this::logout);
        route("user/forgot_password", "Device", this::forgotPassword);
        route("profile/validate_username", "Device", r -> {
            if (byUsername(r.get("username")) != null) throw new Refusal(USERNAME_TAKEN, "This user name is already taken.");
            return envelope();
        });
        route("live_stream/featured", "User", r -> streamPage(r, featuredStreams()));
        route("live_stream/latest", "User", r -> streamPage(r, latestStreams()));
        route("live_stream/following", "User", r -> streamPage(r, followedStreams(r.member)));
        route("live_stream/recent", "User", r -> streamPage(r, latestStreams()));
        route("live_stream/leaderboard", "User", this::leaderboard);
        route("live_stream/search", "User", this::search);
        route("profile/update/vx5zm", "User", r -> {
            applyProfileFields(r.member, r);
            return envelope().put("user", userJson(r.member, r.member));
        });
    }

    private void route(String path, String entity, Handler handler) {
        routes.put(path, handler);
        entities.put(path, entity);
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on a free loopback port and points the app's API base setting at it. */
    public static ApiServer startForApp() throws IOException {
        ApiServer server = new ApiServer();
        server.start(0);
        System.setProperty("c2live.api.base", server.baseUrl());
        return server;
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server replacement on " + server.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String body;
        try {
            body = answer(exchange).toString();
        } catch (Exception e) {
            body = "{\"status\":{\"code\":5000,\"message\":\"" + e + "\"}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/v2/", "").replaceFirst("^/", "");
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(readAll(exchange.getRequestBody()), params);
        }
        synchronized (this) {
            calls.add(path);
            Handler handler = routes.get(path);
            if (handler == null) {
                return refusal(NOT_FOUND, "Unknown request " + path);
            }
            String entity = entities.get(path);
            Device device = null;
            Member member = null;
            if (!"App".equals(entity)) {
                device = devices.get(header(exchange, "device"));
                if (device == null) {
                    return refusal(UNKNOWN_DEVICE, "This device is not registered.");
                }
            }
            if ("User".equals(entity)) {
                member = memberByKey(header(exchange, "user"));
                if (member == null) {
                    return refusal(SESSION_EXPIRED, "Your session has expired. Please log in again.");
                }
            }
            try {
                return handler.handle(new Request(path, params, device, member));
            } catch (Refusal e) {
                return refusal(e.code, e.getMessage());
            }
        }
    }

    private static String header(HttpExchange exchange, String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- envelope

    public static JSONObject envelope() throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", OK).put("message", "OK"));
    }

    static JSONObject refusal(int code, String message) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", code).put("message", message));
    }

    private String newKey() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public Member memberByKey(String publicKey) {
        if (publicKey == null || publicKey.isEmpty()) return null;
        for (Member m : members.values()) {
            if (publicKey.equals(m.publicKey)) return m;
        }
        return null;
    }

    // ---------------------------------------------------------------- devices

    private JSONObject registerDevice(Request r) throws JSONException {
        Device device = new Device(newKey());
        device.nask = newKey();
        device.info.putAll(r.params);
        devices.put(device.key, device);
        return envelope().put("device_key", device.key).put("nask", device.nask);
    }

    private JSONObject generateJwt(Request r) throws JSONException {
        long now = System.currentTimeMillis() / 1000L;
        JSONObject decoded = new JSONObject().put("sub", r.member.userId).put("iat", now).put("exp", now + 3600);
        String jwt = java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString(decoded.toString().getBytes(StandardCharsets.UTF_8)) + "." + newKey();
        return envelope().put("jwt", jwt).put("jwt_decoded", decoded);
    }

    // ---------------------------------------------------------------- members

    private JSONObject registerMember(Request r) throws JSONException {
        String email = r.get("email").toLowerCase();
        if (email.isEmpty() || r.get("password").isEmpty()) throw new Refusal(BAD_REQUEST, "Please enter your email and password.");
        if (byEmail(email) != null) throw new Refusal(EMAIL_TAKEN, "This email is already registered.");
        String username = r.get("username").isEmpty() ? r.get("info_first_name") : r.get("username");
        if (!username.isEmpty() && byUsername(username) != null) throw new Refusal(USERNAME_TAKEN, "This user name is already taken.");
        Member m = addMember(email, r.get("password"), username);
        applyProfileFields(m, r);
        return withKeys(m);
    }

    private JSONObject login(Request r) throws JSONException {
        Member m = byEmail(r.get("email").toLowerCase());
        if (m == null || !m.password.equals(r.get("password"))) {
            throw new Refusal(WRONG_CREDENTIALS, "The email or password is incorrect.");
        }
        m.publicKey = newKey();
        m.privateKey = newKey();
        return withKeys(m);
    }

    private JSONObject logout(Request r) throws JSONException {
        r.member.publicKey = newKey();
        r.member.privateKey = newKey();
        return envelope();
    }

    private JSONObject forgotPassword(Request r) throws JSONException {
        if (byEmail(r.get("email").toLowerCase()) == null) throw new Refusal(UNKNOWN_EMAIL, "No account uses this email.");
        return envelope();
    }

    private JSONObject withKeys(Member m) throws JSONException {
        JSONObject user = userJson(m, m).put("public_key", m.publicKey).put("private_key", m.privateKey);
        return envelope().put("user", user);
    }

    private void applyProfileFields(Member m, Request r) {
        if (!r.get("username").isEmpty()) m.username = r.get("username");
        if (!r.get("info_first_name").isEmpty()) m.displayName = r.get("info_first_name");
        if (!r.get("info_gender").isEmpty()) m.gender = r.get("info_gender");
        if (!r.get("bio").isEmpty()) m.bio = r.get("bio");
        if (!r.get("content_filter").isEmpty()) m.contentFilter = r.getInt("content_filter", m.contentFilter);
        if (!r.get("info_birthday").isEmpty()) {
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(r.get("info_birthday")) * 1000L);
            m.birthYear = cal.get(java.util.Calendar.YEAR);
            m.birthMonth = cal.get(java.util.Calendar.MONTH) + 1;
            m.birthDay = cal.get(java.util.Calendar.DAY_OF_MONTH);
        }
    }

    public Member byEmail(String email) {
        for (Member m : members.values()) {
            if (email.equalsIgnoreCase(m.email)) return m;
        }
        return null;
    }

    public Member byUsername(String username) {
        for (Member m : members.values()) {
            if (!username.isEmpty() && username.equalsIgnoreCase(m.username)) return m;
        }
        return null;
    }

    // ---------------------------------------------------------------- profiles

    /** A member as the app's profile parsers read it (BaseProfile.updateFromJson and Profile). */
    public JSONObject userJson(Member m, Member viewer) throws JSONException {
        JSONObject user = new JSONObject()
                .put("user_id", m.userId)
                .put("user_id_numeric", m.numericId)
                .put("c2_id", String.valueOf(m.numericId))
                .put("username", m.username)
                .put("info_first_name", m.displayName)
                .put("info_gender", m.gender)
                .put("profile_photo", m.photoUrl)
                .put("bio", m.bio)
                .put("register_provider", m.registerProvider)
                .put("is_following", viewer != null && viewer.following.contains(m.userId) ? 1 : 0)
                .put("is_followed", viewer != null && m.following.contains(viewer.userId) ? 1 : 0)
                .put("is_blocking", viewer != null && viewer.blocked.contains(m.userId) ? 1 : 0)
                .put("is_blocked", viewer != null && m.blocked.contains(viewer.userId) ? 1 : 0);
        Stream live = streamOf(m);
        JSONObject liveJson = new JSONObject().put("is_live", live != null ? 1 : 0).put("gems", m.gems)
                .put("followers", followers(m)).put("user_id_numeric", m.numericId);
        if (live != null) liveJson.put("channel_name", live.channelName);
        user.put("live_stream", liveJson);
        if (viewer == m) {
            user.put("email", m.email == null ? "" : m.email)
                    .put("info_birth_year", m.birthYear).put("info_birth_month", m.birthMonth)
                    .put("info_birth_day", m.birthDay).put("coins", m.coins).put("gems", m.gems)
                    .put("content_filter", m.contentFilter);
        }
        return user;
    }

    private JSONObject getProfile(Request r) throws JSONException {
        Member target = r.member;
        String userId = r.get("user_id");
        if (!userId.isEmpty()) {
            target = members.get(userId);
            if (target == null) throw new Refusal(NOT_FOUND, "This user could not be found.");
        }
        JSONObject reply = envelope().put("user", userJson(target, r.member));
        if (target == r.member) {
            reply.put("wallet", new JSONObject().put("coins", target.coins).put("gems", target.gems));
        }
        return reply;
    }

    // ---------------------------------------------------------------- live streams

    /** Starts a live stream for a member (as their phone would); tests set up state with it. */
    public synchronized Stream startStream(Member publisher) {
        Stream s = new Stream("ch_" + publisher.numericId + "_" + System.currentTimeMillis(), publisher,
                System.currentTimeMillis() / 1000L);
        streams.put(s.channelName, s);
        return s;
    }

    List<Stream> latestStreams() {
        List<Stream> list = new ArrayList<>(streams.values());
        list.sort((a, b) -> Long.compare(b.startTs, a.startTs));
        return list;
    }

    List<Stream> featuredStreams() {
        List<Stream> list = new ArrayList<>();
        for (Stream s : streams.values()) if (s.featured) list.add(s);
        list.sort((a, b) -> Integer.compare(b.viewers.size(), a.viewers.size()));
        return list;
    }

    List<Stream> followedStreams(Member viewer) {
        List<Stream> list = new ArrayList<>();
        for (Stream s : latestStreams()) if (viewer.following.contains(s.publisher.userId)) list.add(s);
        return list;
    }

    /** A stream as LiveStreamInfo(json) reads it. */
    JSONObject streamJson(Stream s, Member viewer) throws JSONException {
        JSONObject publisher = userJson(s.publisher, viewer).put("channel_name", s.channelName);
        return new JSONObject()
                .put("views_session", s.viewers.size())
                .put("likes", s.hearts)
                .put("gems", s.gems)
                .put("is_live", 1)
                .put("is_following", viewer.following.contains(s.publisher.userId) ? 1 : 0)
                .put("followers", followers(s.publisher))
                .put("publisher", publisher)
                .put("description", new JSONObject().put("text", s.description).put("color", "#FFFFFF"));
    }

    /** One page of a list: "pointer" is where the page starts, page_size how long it is (20 by default). */
    JSONObject streamPage(Request r, List<Stream> list) throws JSONException {
        int from = Math.max(0, r.getInt("pointer", 0));
        int size = r.getInt("page_size", 20);
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            items.put(streamJson(list.get(i), r.member).put("pointer", String.valueOf(i + 1)));
        }
        boolean last = from + size >= list.size();
        JSONObject page = envelope().put("streams", items).put("is_last_page", last ? 1 : 0)
                .put("ts", System.currentTimeMillis() / 1000L).put("ttl", 30);
        if (!last) page.put("pointer", String.valueOf(from + size));
        return page;
    }

    /** Members ranked by gems, or by hearts ("likes"), battle wins ("battles") or followers. */
    private JSONObject leaderboard(Request r) throws JSONException {
        List<Member> ranked = new ArrayList<>(members.values());
        java.util.function.ToIntFunction<Member> key = r.getInt("likes", 0) == 1 ? m -> m.hearts
                : r.getInt("battles", 0) == 1 ? m -> m.battleWins
                : r.getInt("followers", 0) == 1 ? this::followers : m -> m.gems;
        ranked.sort((a, b) -> Integer.compare(key.applyAsInt(b), key.applyAsInt(a)));
        JSONArray items = new JSONArray();
        for (int i = 0; i < ranked.size(); i++) {
            Member m = ranked.get(i);
            Stream live = streamOf(m);
            JSONObject row = live != null ? streamJson(live, r.member) : new JSONObject()
                    .put("publisher", userJson(m, r.member)).put("gems", m.gems).put("likes", m.hearts)
                    .put("followers", followers(m));
            items.put(row.put("leaderboard_rank", i + 1).put("battle_wins", m.battleWins));
        }
        return envelope().put("streams", items).put("is_last_page", 1);
    }

    /** Members whose user name or name holds the keyword, live ones as their stream. */
    private JSONObject search(Request r) throws JSONException {
        String keyword = r.get("keyword").toLowerCase();
        JSONArray items = new JSONArray();
        for (Member m : members.values()) {
            if (keyword.isEmpty() || m == r.member || r.member.blocked.contains(m.userId)) continue;
            if (!m.username.toLowerCase().contains(keyword) && !m.displayName.toLowerCase().contains(keyword)) continue;
            Stream live = streamOf(m);
            items.put(live != null ? streamJson(live, r.member) : new JSONObject().put("publisher", userJson(m, r.member))
                    .put("followers", followers(m)));
        }
        return envelope().put("streams", items).put("is_last_page", 1);
    }

    public int followers(Member m) {
        int n = 0;
        for (Member other : members.values()) {
            if (other.following.contains(m.userId)) n++;
        }
        return n;
    }

    public Stream streamOf(Member m) {
        for (Stream s : streams.values()) {
            if (s.publisher == m) return s;
        }
        return null;
    }

    /** Adds a member directly (used by tests to set up state, like an account made on another phone). */
    public synchronized Member addMember(String email, String password, String username) {
        Member m = new Member("u" + (nextNumericId), nextNumericId++);
        m.email = email;
        m.password = password;
        m.username = username;
        m.displayName = username;
        m.publicKey = newKey();
        m.privateKey = newKey();
        members.put(m.userId, m);
        return m;
    }

    public static JSONArray array(List<JSONObject> items) {
        JSONArray a = new JSONArray();
        for (JSONObject o : items) a.put(o);
        return a;
    }
}
