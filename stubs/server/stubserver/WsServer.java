// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The order-status WebSocket the app reaches at wokerman_host:wokerman_port (config/redisConfiguration).
 * Bound to 127.0.0.1; port from the system property stub.ws.port (default: any free port).
 *
 * The app sends {"type":"orderstatus","method":"isReceiving"|"strokeData","uid":..,"deviceno":..,
 * "content":{"order_id":..,"uid":..,"token":..[,"lat","lon"]}} and gets, on that connection:
 * isReceiving: {"status":200,"type":"orderstatus","method":"isReceiving",
 *               "data":{"order_id","order_status" (0 while waiting),"who_cancel_order","stroke_status"}}
 * strokeData:  {"status":200,...,"method":"strokeData","data":{"order_id","driver_location":{"lat","lon"} (when known),
 *               "order_info":{"order_id","order_status","stroke_status","stroke_id","passengers_num"},
 *               "distance" (metres left to the pickup / destination),"price" (current total)}}
 * Errors: same shape with status 2/11/16/1/10 and "data":{}. Other texts are ignored.
 * The connection then watches that order: admin changes to it (assign, order status, driver moves)
 * push the same reply again.
 */
public final class WsServer extends WebSocketServer {
    private static final class Watch {
        final int orderId;
        final String method;

        Watch(int orderId, String method) {
            this.orderId = orderId;
            this.method = method;
        }
    }

    private final Store store;
    private final Map<WebSocket, Watch> watches = new ConcurrentHashMap<>();
    /** Ride sharing: the token each connection last said with {"method":"hitchhiking"} (its signed-in user's). */
    private final Map<WebSocket, String> riders = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    private WsServer(Store store, InetSocketAddress address) {
        super(address);
        this.store = store;
    }

    /** Starts the server and waits until it listens. */
    static WsServer start(Store store) {
        int port = Integer.parseInt(System.getProperty("stub.ws.port", "0"));
        WsServer ws = new WsServer(store, new InetSocketAddress(StubServer.HOST, port));
        ws.setReuseAddr(true);
        ws.setDaemon(true);
        ws.start();
        try {
            if (!ws.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("WebSocket server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting the WebSocket server", e);
        }
        if (ws.startError != null) {
            throw new IllegalStateException("WebSocket server failed: " + ws.startError, ws.startError);
        }
        return ws;
    }

    void shutdown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Pushes the order's current state to every connection watching it. Call while holding the Store lock. */
    void orderChanged(Store.Order o) {
        for (Map.Entry<WebSocket, Watch> e : watches.entrySet()) {
            if (e.getValue().orderId == o.id) {
                send(e.getKey(), reply(e.getValue().method, o));
            }
        }
    }

    /** Pushes a ride sharing event {"event_type","order_id"[,"stroke_info"]} to the connections the user is signed in on now. */
    void pushRide(int uid, JsonObject event) {
        String token = store.user(uid).token;
        for (Map.Entry<WebSocket, String> e : riders.entrySet()) {
            if (e.getValue().equals(token)) {
                JsonObject reply = StubServer.ok(event);
                reply.addProperty("type", "hitchhiking");
                send(e.getKey(), reply);
            }
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // the app speaks first
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        watches.remove(conn);
        riders.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject msg;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) {
                return;
            }
            msg = e.getAsJsonObject();
        } catch (JsonParseException e) {
            return;
        }
        String method = Req.str(msg, "method");
        if ("hitchhiking".equals(method)) {
            JsonObject content = msg.has("content") && msg.get("content").isJsonObject() ? msg.getAsJsonObject("content") : new JsonObject();
            riders.put(conn, Req.str(content, "token"));
            return;
        }
        if (!"isReceiving".equals(method) && !"strokeData".equals(method)) {
            return;
        }
        JsonObject reply;
        synchronized (store) {
            reply = answer(conn, method, msg);
        }
        send(conn, reply);
    }

    private JsonObject answer(WebSocket conn, String method, JsonObject msg) {
        JsonObject content = msg.has("content") && msg.get("content").isJsonObject()
                ? msg.getAsJsonObject("content") : new JsonObject();
        Integer uid = firstInt(content, msg, "uid");
        Integer orderId = firstInt(content, msg, "order_id", "orderId", "orderid");
        String token = Req.str(content, "token");
        if (token.isEmpty()) {
            token = Req.str(msg, "token");
        }
        if (uid == null || orderId == null) {
            return error(method, 2, "missing uid or order_id");
        }
        Store.User u = store.user(uid);
        if (u == null) {
            return error(method, 11, "user does not exist");
        }
        if (u.token == null || !u.token.equals(token)) {
            return error(method, 16, "token invalid");
        }
        Store.Order o = store.order(orderId);
        if (o == null) {
            return error(method, 1, "order does not exist");
        }
        if (o.passengerId != u.id) {
            return error(method, 10, "no permission");
        }
        watches.put(conn, new Watch(o.id, method));
        return reply(method, o);
    }

    private JsonObject reply(String method, Store.Order o) {
        JsonObject data = "isReceiving".equals(method) ? receivingData(o) : strokeData(o);
        JsonObject reply = StubServer.ok(data);
        reply.addProperty("type", "orderstatus");
        reply.addProperty("method", method);
        return reply;
    }

    /** While waiting: order_status 0; then the order's status (8 with who_cancel_order when cancelled). */
    private JsonObject receivingData(Store.Order o) {
        ExpressBook.Trip t = store.express.trip(o.id);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        data.addProperty("order_status", o.status);
        data.addProperty("who_cancel_order", o.status == Store.Order.CANCELLED ? t.whoCancel : 0);
        data.addProperty("stroke_status", t.strokeStatus);
        return data;
    }

    private JsonObject strokeData(Store.Order o) {
        ExpressBook.Trip t = store.express.trip(o.id);
        Store.Driver d = o.driverId == null ? null : store.driver(o.driverId);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        if (d != null && d.lat != null && d.lon != null) {
            JsonObject loc = new JsonObject();
            loc.addProperty("lat", String.valueOf(d.lat));
            loc.addProperty("lon", String.valueOf(d.lon));
            data.add("driver_location", loc);
        }
        JsonObject info = new JsonObject();
        info.addProperty("order_id", o.id);
        info.addProperty("order_status", o.status);
        info.addProperty("stroke_status", t.strokeStatus);
        info.addProperty("stroke_id", t.strokeId);
        info.addProperty("passengers_num", ExpressBook.passengersNum(store, o));
        data.add("order_info", info);
        data.addProperty("distance", Math.round(ExpressBook.remainingKm(store, o) * 1000));
        data.addProperty("price", ExpressBook.money(store.express.fare(o).total()));
        return data;
    }

    private static JsonObject error(String method, int status, String text) {
        JsonObject reply = StubServer.fail(status, text);
        reply.addProperty("type", "orderstatus");
        reply.addProperty("method", method);
        reply.add("data", new JsonObject());
        return reply;
    }

    /** The first of the keys found as an integer in content, then at the top of the message. */
    private static Integer firstInt(JsonObject content, JsonObject msg, String... keys) {
        for (JsonObject o : new JsonObject[]{content, msg}) {
            for (String key : keys) {
                Integer value = Req.integer(o, key);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    private static void send(WebSocket conn, JsonObject reply) {
        if (conn.isOpen()) {
            try {
                conn.send(reply.toString());
            } catch (RuntimeException e) {
                // the connection went away meanwhile
            }
        }
    }
}
