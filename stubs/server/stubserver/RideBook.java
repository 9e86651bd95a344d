// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ride sharing data: published trips (passengers' and drivers'), the orders that join a passenger
 * to a driver's trip, common routes, driver certifications and follows. Orders are Store orders
 * of type "ride"; their ride data is a {@link Ride}.
 *
 * An order's stroke_status: 10 the driver is coming, 100 the driver is at the pick-up point, 105
 * the passenger boarded and paid, 130 at the destination, 135 the passenger got off. Its
 * order_status follows Store.Order (1 taken, 2 under way, 4 paid and got off, 5/6 rated by the
 * driver / the passenger, 7 both, 8 cancelled).
 */
public final class RideBook {
    /** A published trip. Its fields are the ones the app sent (origin*, destination*, times, seats...). */
    public static final class Stroke {
        public int id;
        public int uid;
        public boolean driver;
        public JsonObject fields = new JsonObject();
        public boolean cancelled;
        /** The passenger trip's order, or null. */
        public Integer orderId;
        /** The driver trips a passenger invited (their ids). */
        public final Set<Integer> invited = new HashSet<>();
        public long publishedAt;

        String str(String key) {
            return Req.str(fields, key);
        }

        int integer(String key) {
            Integer value = Req.integer(fields, key);
            return value == null ? 0 : value;
        }

        double dbl(String key) {
            Double value = Req.dbl(fields, key);
            return value == null ? 0 : value;
        }
    }

    /** The ride data of an order. */
    public static final class Ride {
        public int orderId;
        public int passengerStroke;
        public int driverStroke;
        public int strokeStatus = 10;
        public int payCode;
        public double paid;
        public int couponId;
        public double couponValue;
        public String cancelReason = "";
        public int whoCancel;
        public String breachSn;
        public double breachAmount;
        public boolean breachPaid;
        /** Ratings by the driver (key 1) and by the passenger (key 0): {"rank","content","label"}. */
        public final Map<Integer, JsonObject> comments = new HashMap<>();
    }

    /** A driver's certification: step 1 (driving licence) and step 2 (vehicle licence), 3 not sent, 0 in review, 1 passed, 2 failed. */
    public static final class Certification {
        public int id;
        public int stateOne = 3;
        public int stateTwo = 3;
        public JsonObject one = new JsonObject();
        public JsonObject two = new JsonObject();
    }

    private final Map<Integer, Stroke> strokes = new LinkedHashMap<>();
    private final Map<Integer, Ride> rides = new HashMap<>();
    private final Map<Integer, JsonObject> routes = new LinkedHashMap<>();
    private final Map<Integer, Certification> certifications = new HashMap<>();
    private final Map<Integer, Set<Integer>> follows = new HashMap<>();
    private int nextStrokeId = 1;
    private int nextRouteId = 1;
    private int nextCertifyId = 1;
    /** Where a driver's phone puts the car's track (the app's LocationService), list blcx:stroke_location_<strokeId>. */
    private final RedisTrack redis;

    RideBook(RedisTrack redis) {
        this.redis = redis;
    }

    /** A new trip; a driver's starts with an empty track (ids are given again from 1 on each start). */
    public Stroke addStroke(int uid, boolean driver, JsonObject fields) {
        Stroke s = new Stroke();
        s.id = nextStrokeId++;
        if (driver) {
            redis.reset(s.id);
        }
        s.uid = uid;
        s.driver = driver;
        s.fields = fields;
        s.publishedAt = ExpressBook.now();
        strokes.put(s.id, s);
        return s;
    }

    public Stroke stroke(int id) {
        return strokes.get(id);
    }

    public List<Stroke> strokes() {
        return new ArrayList<>(strokes.values());
    }

    public Ride ride(int orderId) {
        return rides.get(orderId);
    }

    public Ride addRide(int orderId) {
        Ride r = new Ride();
        r.orderId = orderId;
        rides.put(orderId, r);
        return r;
    }

    /** Adds (route_id absent) or replaces a common route; returns its id. */
    public int putRoute(JsonObject route) {
        Integer id = Req.integer(route, "id");
        if (id == null) {
            id = nextRouteId++;
            route.addProperty("id", id);
        }
        routes.put(id, route);
        return id;
    }

    public JsonObject route(int id) {
        return routes.get(id);
    }

    public void removeRoute(int id) {
        routes.remove(id);
    }

    public List<JsonObject> routes() {
        return new ArrayList<>(routes.values());
    }

    public Certification certification(int uid) {
        Certification c = certifications.get(uid);
        if (c == null) {
            c = new Certification();
            c.id = nextCertifyId++;
            certifications.put(uid, c);
        }
        return c;
    }

    /**
     * The user's certify_id, certify_one and certify_two as the signed-in user carries them, and
     * owner_certify: 1 once both steps passed, 2 while one waits for review and none was refused,
     * else 0 (nothing sent, or a step refused).
     */
    public void certificationFields(JsonObject user, int uid) {
        Certification c = certification(uid);
        user.addProperty("certify_id", c.id);
        user.addProperty("certify_one", c.stateOne);
        user.addProperty("certify_two", c.stateTwo);
        boolean refused = c.stateOne == 2 || c.stateTwo == 2;
        boolean inReview = c.stateOne == 0 || c.stateTwo == 0;
        user.addProperty("owner_certify", isDriver(uid) ? 1 : inReview && !refused ? 2 : 0);
    }

    public boolean isDriver(int uid) {
        Certification c = certifications.get(uid);
        return c != null && c.stateOne == 1 && c.stateTwo == 1;
    }

    public Set<Integer> follows(int uid) {
        return follows.computeIfAbsent(uid, k -> new HashSet<>());
    }

    // ---- rules ----

    /** Seats a driver's trip still has: its seats less those of its live orders. */
    int seatsLeft(Store store, Stroke driverStroke) {
        int left = driverStroke.integer("seat_num");
        for (Stroke s : strokes.values()) {
            if (!s.driver && s.orderId != null) {
                Ride r = rides.get(s.orderId);
                Store.Order o = store.order(s.orderId);
                if (r != null && r.driverStroke == driverStroke.id && o.status != Store.Order.CANCELLED) {
                    left -= s.integer("seat_num");
                }
            }
        }
        return left;
    }

    /** The live orders on a driver's trip. */
    List<Store.Order> orders(Store store, Stroke driverStroke) {
        List<Store.Order> list = new ArrayList<>();
        for (Ride r : rides.values()) {
            Store.Order o = store.order(r.orderId);
            if (r.driverStroke == driverStroke.id && o.status != Store.Order.CANCELLED) {
                list.add(o);
            }
        }
        return list;
    }

    static double km(Stroke a, String from, Stroke b, String to) {
        return ExpressBook.km(a.dbl(from + "_lat"), a.dbl(from + "_lon"), b.dbl(to + "_lat"), b.dbl(to + "_lon"));
    }

    /** How far two trips go the same way, 0-100: the detours at both ends against the longer trip. */
    static int similarity(Stroke a, Stroke b) {
        double length = Math.max(km(a, "origin", a, "destination"), km(b, "origin", b, "destination"));
        if (length <= 0) {
            return 0;
        }
        double detour = km(a, "origin", b, "origin") + km(a, "destination", b, "destination");
        return (int) Math.max(0, Math.round(100 - 100 * detour / (2 * length)));
    }

    /** The mean rank (1-5) that the user got from the other side of their rides, 0 before any. */
    double rating(int uid) {
        double sum = 0;
        int count = 0;
        for (Ride r : rides.values()) {
            JsonObject got = strokes.get(r.passengerStroke).uid == uid ? r.comments.get(1)
                    : strokes.get(r.driverStroke).uid == uid ? r.comments.get(0) : null;
            if (got != null) {
                sum += got.get("rank").getAsInt();
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /** The fare of a trip of this many km for seats: 8 yuan start, 2.4 per km; shared seats pay 70 % each. */
    static double price(double km, int seats, boolean pooled) {
        double one = 8 + 2.4 * km;
        return ExpressBook.round(one * (pooled ? 0.7 * seats : Math.max(1, seats)));
    }

    // ---- JSON as the app reads it ----

    /** A user as the trip lists show them. */
    static void person(JsonObject out, Store.User u) {
        out.addProperty("user_id", u.id);
        out.addProperty("avatar", "");
        out.addProperty("nickname", u.nickname);
        out.addProperty("gender", u.gender);
        out.addProperty("credit", "100");
        out.addProperty("decade", UserApi.decade(u.age));
        out.addProperty("mobile", u.mobilePhone);
    }

    /** A trip's place and time fields, copied as sent, and its remark ("" when none was sent). */
    static void place(JsonObject out, Stroke s) {
        for (String key : new String[]{"origin", "origin_city", "origin_citycode", "origin_district", "origin_adcode", "origin_lat", "origin_lon",
                "destination", "destination_city", "destination_citycode", "destination_district", "destination_adcode", "destination_lat", "destination_lon",
                "start_time", "latest_time", "seat_num", "is_pooling", "price"}) {
            if (s.fields.has(key)) {
                out.add(key, s.fields.get(key));
            }
        }
        out.addProperty("remark", s.str("remark"));
    }

    /** The car of a certified driver. */
    void car(JsonObject out, int uid) {
        Certification c = certifications.get(uid);
        JsonObject two = c == null ? new JsonObject() : c.two;
        String[] brand = Req.str(two, "vehicle_brand").split(" ", 2);
        out.addProperty("license_plate", Req.str(two, "licence_plate"));
        out.addProperty("car_version", brand[0]);
        out.addProperty("car_color", brand.length > 1 ? brand[1] : "");
    }

    /** A driver's trip as a passenger sees it, with its distances from the passenger's trip (km). */
    JsonObject driverStroke(Store store, Stroke d, Stroke passenger) {
        JsonObject out = new JsonObject();
        person(out, store.user(d.uid));
        out.addProperty("id", d.id);
        place(out, d);
        out.addProperty("seat_num", seatsLeft(store, d));
        car(out, d.uid);
        out.addProperty("order_num", orders(store, d).size());
        if (passenger != null) {
            out.addProperty("similarity", similarity(d, passenger) + "%");
            out.addProperty("origin_distance", Math.round(km(d, "origin", passenger, "origin") * 1000));
            out.addProperty("destination_distance", Math.round(km(d, "destination", passenger, "destination") * 1000));
        }
        return out;
    }

    /** A passenger's trip as a driver sees it (FellowtravelerBean's stroke). */
    JsonObject passengerStroke(Store store, Stroke p, Stroke driver) {
        JsonObject out = new JsonObject();
        person(out, store.user(p.uid));
        out.addProperty("id", p.id);
        place(out, p);
        out.addProperty("thank_fee", ExpressBook.money(p.dbl("thank_fee")));
        if (driver != null) {
            out.addProperty("similarity", similarity(driver, p) + "%");
            out.addProperty("origin_distance", Math.round(km(driver, "origin", p, "origin") * 1000));
            out.addProperty("destination_distance", Math.round(km(driver, "destination", p, "destination") * 1000));
        }
        return out;
    }

    /** A passenger's own trip (StrokeBean), with its driver and fellow passengers once taken. */
    JsonObject ownStroke(Store store, Stroke s) {
        JsonObject out = new JsonObject();
        out.addProperty("stroke_id", s.id);
        out.addProperty("user_id", s.uid);
        place(out, s);
        for (String key : new String[]{"coupon_id", "is_change", "toll_fee"}) {
            if (s.fields.has(key)) {
                out.add(key, s.fields.get(key));
            }
        }
        out.addProperty("thank_fee", ExpressBook.money(s.dbl("thank_fee")));
        out.addProperty("nickname", s.integer("is_change") == 1 ? s.str("change_name") : store.user(s.uid).nickname);
        out.addProperty("mobile", s.integer("is_change") == 1 ? s.str("change_mobile") : store.user(s.uid).mobilePhone);
        Store.Order o = s.orderId == null ? null : store.order(s.orderId);
        Ride r = o == null ? null : rides.get(o.id);
        out.addProperty("is_start", s.cancelled ? 4 : o == null || o.status == Store.Order.CANCELLED ? 0
                : r.strokeStatus >= 135 ? 3 : r.strokeStatus >= 105 ? 2 : 1);
        if (o != null && r != null && o.status != Store.Order.CANCELLED) {
            Stroke d = strokes.get(r.driverStroke);
            Store.User du = store.user(d.uid);
            JsonObject info = new JsonObject();
            person(info, du);
            info.remove("user_id");
            info.addProperty("driver_uid", du.id);
            info.addProperty("order_id", o.id);
            info.addProperty("axb_mobile", "");
            info.addProperty("stroke_status", r.strokeStatus);
            info.addProperty("order_status", o.status);
            info.addProperty("appointment_time", d.str("start_time"));
            car(info, du.id);
            out.add("driver_info", info);
            JsonArray members = new JsonArray();
            for (Store.Order other : orders(store, d)) {
                Stroke ps = strokes.get(rides.get(other.id).passengerStroke);
                if (ps.id != s.id) {
                    JsonObject m = new JsonObject();
                    person(m, store.user(ps.uid));
                    m.addProperty("origin", ps.str("origin"));
                    m.addProperty("destination", ps.str("destination"));
                    m.addProperty("seat_num", ps.integer("seat_num"));
                    members.add(m);
                }
            }
            out.add("member_info", members);
        }
        return out;
    }
}
