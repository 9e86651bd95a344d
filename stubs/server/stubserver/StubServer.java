// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP plumbing and protocol of the stand-in server.
 * Routes: /api/<path> (app protocol, optional privDecrypts encryption),
 * /amap/<path> (map web service stand-in), /baidu/<path> (Baidu AI text check stand-in),
 * /_stub/<path> (admin calls for tests).
 * Handler groups register themselves in {@link #start(int)}.
 */
public class StubServer {
    public static final String HOST = "127.0.0.1";

    /** Handles one request and returns the JSON reply object. */
    public interface Handler {
        JsonObject handle(Req req);
    }

    private final Store store = new Store();
    private final Map<String, Handler> apiRoutes = new HashMap<>();
    private final Map<String, Handler> amapRoutes = new HashMap<>();
    private final Map<String, Handler> adminRoutes = new HashMap<>();
    private final Map<String, Handler> baiduRoutes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private WsServer ws;
    private final RedisTrack redisTrack = store.redis;

    public static StubServer start(int port) {
        StubServer s = new StubServer();
        UserApi.register(s);
        OrderApi.register(s);
        MiscApi.register(s);
        AmapApi.register(s);
        AdminApi.register(s);
        ExpressApi.register(s);
        PayApi.register(s);
        AppApi.register(s);
        ExpressAdmin.register(s); // after AdminApi: wraps its assign and driver_location
        TaxiApi.register(s);
        ShareApi.register(s);
        SpecializeApi.register(s); // after ExpressAdmin: wraps its order_status and driver_location
        CarRentalApi.register(s);
        DrivingApi.register(s); // after ExpressAdmin: wraps its order_status and driver_location
        RideApi.register(s);
        WalletApi.register(s);
        ProfileApi.register(s);
        s.ws = WsServer.start(s.store);
        try {
            s.http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        } catch (IOException e) {
            s.ws.shutdown();
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/api/", ex -> s.serve(ex, "/api/", s.apiRoutes, true));
        s.http.createContext("/amap/", ex -> s.serve(ex, "/amap/", s.amapRoutes, false));
        s.http.createContext("/_stub/", ex -> s.serve(ex, "/_stub/", s.adminRoutes, false));
        s.http.createContext("/baidu/", ex -> s.serve(ex, "/baidu/", s.baiduRoutes, false));
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8686"));
        StubServer s = start(port);
        System.out.println(s.apiBaseUrl());
        System.out.println(s.amapUrl());
        // The server's own threads keep the JVM running.
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        ws.shutdown();
        redisTrack.close();
    }

    /** Port of the order-status WebSocket (ws://127.0.0.1:port), handed out by config/redisConfiguration. */
    public int wsPort() {
        return ws.getPort();
    }

    WsServer ws() {
        return ws;
    }

    RedisTrack redisTrack() {
        return redisTrack;
    }

    public String apiBaseUrl() {
        return "http://" + HOST + ":" + port() + "/api/";
    }

    public String amapUrl() {
        return "http://" + HOST + ":" + port() + "/amap/";
    }

    /** Base of the Baidu AI text check stand-in (see BaiduText). */
    public String baiduUrl() {
        return "http://" + HOST + ":" + port() + "/baidu/";
    }

    public Store store() {
        return store;
    }

    /** Registers a handler for /api/<path>, e.g. api("user/signin", UserApi::signIn). */
    public void api(String path, Handler h) {
        apiRoutes.put(path, h);
    }

    /** Registers a handler for /amap/<path>. */
    public void amap(String path, Handler h) {
        amapRoutes.put(path, h);
    }

    /** Registers a handler for /baidu/<path>. */
    public void baidu(String path, Handler h) {
        baiduRoutes.put(path, h);
    }

    /** Registers a handler for /_stub/<path>. */
    public void admin(String path, Handler h) {
        adminRoutes.put(path, h);
    }

    /** The handler registered for /_stub/<path>, or null (lets a group wrap another's handler). */
    public Handler adminHandler(String path) {
        return adminRoutes.get(path);
    }

    // ---- reply helpers for handlers ----

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        return o;
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    public static JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg == null ? "" : msg);
        return o;
    }

    // ---- plumbing ----

    private void serve(HttpExchange ex, String prefix, Map<String, Handler> routes, boolean api) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(prefix.length());
            Handler handler = routes.get(path);
            if (handler == null) {
                System.err.println("stub server: unknown path " + path);
                send(ex, 404, fail(404, "unknown path " + path).toString());
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = api && type != null && type.startsWith("multipart/form-data")
                    ? Multipart.toJson(type, raw).toString() : new String(raw, StandardCharsets.UTF_8);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (routes == baiduRoutes && type != null && type.startsWith("application/x-www-form-urlencoded")) {
                query.putAll(parseQuery(text));
                text = "";
            }
            JsonObject reply;
            try {
                JsonElement json = api ? apiBody(text, query) : anyJson(text);
                Req req = new Req(path, ex.getRequestMethod(), json, query, store);
                synchronized (store) {
                    if (api) {
                        // The log marks a body that came wrapped in privDecrypts.
                        JsonObject logged = req.body.deepCopy();
                        if (parseObject(text).has("privDecrypts")) {
                            logged.addProperty("_wrapped", true);
                        }
                        store.logRequest(path, logged);
                    }
                    reply = handler.handle(req);
                }
            } catch (ApiException e) {
                reply = fail(e.status, e.getMessage());
            } catch (RuntimeException e) {
                reply = fail(-1, "server error: " + e);
            }
            String out = reply.toString();
            if (api && "1".equals(store.setting("encrypt_state"))) {
                JsonObject wrapped = new JsonObject();
                wrapped.addProperty("privDecrypts", Crypto.wrap(out, Crypto.REPLY_KEY, Crypto.IV));
                out = wrapped.toString();
            }
            send(ex, 200, out);
        } finally {
            ex.close();
        }
    }

    /** /api body: a JSON object, possibly wrapped as {"privDecrypts":..}; empty = {}; query params merged in. */
    private static JsonObject apiBody(String text, Map<String, String> query) {
        JsonObject body = parseObject(text);
        if (body.has("privDecrypts")) {
            try {
                body = parseObject(Crypto.unwrap(body.get("privDecrypts").getAsString(), Crypto.REQUEST_KEY));
            } catch (Exception e) {
                throw new ApiException(2, "cannot decrypt privDecrypts");
            }
        }
        for (Map.Entry<String, String> q : query.entrySet()) {
            if (!body.has(q.getKey())) {
                body.addProperty(q.getKey(), q.getValue());
            }
        }
        return body;
    }

    private static JsonObject parseObject(String text) {
        JsonElement e = anyJson(text);
        if (!e.isJsonObject()) {
            throw new ApiException(2, "body is not a JSON object");
        }
        return e.getAsJsonObject();
    }

    /** Any JSON value; empty = {}. */
    private static JsonElement anyJson(String text) {
        if (text.isBlank()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text);
        } catch (JsonParseException e) {
            throw new ApiException(2, "body is not JSON");
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
