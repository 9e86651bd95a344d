// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Express-car data of one Store: what an order carries beyond Store.Order (destination, seats,
 * fees, stroke, cancellation, payment, comment), the passengers' coupons, and the fare formula.
 * Like the rest of the Store it is used while holding the Store's lock.
 */
public final class ExpressBook {
    /** Prefix of the Redis keys, also handed to the app by config/redisConfiguration. */
    public static final String REDIS_PREFIX = "blcx:";

    /** Settings the express endpoints read, with the values used while /_stub/settings has not set them. */
    private static final Map<String, String> SETTING_DEFAULTS = new HashMap<>();

    static {
        SETTING_DEFAULTS.put("liquidate_damages_amount", "5");   // cancellation fee, yuan
        SETTING_DEFAULTS.put("liquidated_damages_time", "2");    // free-cancel window after acceptance, minutes
        SETTING_DEFAULTS.put("emergency_calling", "110");
    }

    // ---- fare formula ----
    static final double START_FEE = 10.0;
    static final double PER_KM = 2.5;
    static final double APPOINTMENT_FEE = 5.0; // shown as how_fee
    static final double POOL_ONE_SEAT = 0.8;
    static final double POOL_TWO_SEATS = 0.9;
    /** Speed used for remaining-duration estimates, km/h. */
    static final double SPEED_KMH = 30.0;

    /** Express data of one order. */
    public static final class Trip {
        public final int orderId;
        public int isPooling;
        public int seatNum = 1;
        public int isAppointment;
        public String startTime = "";
        public String destLon = "";
        public String destLat = "";
        public String destAddress = "";
        public String destCityCode = "";
        public String destAdcode = "";
        public String clientPrice = "";
        public int couponIdAtOrder;
        public String platform = "";
        public int carType;
        public int isChange;
        public String changeName = "";
        public String changeMobile = "";
        public int isInform;
        public String placeOrderAddress = "";
        public String placeOrderLon = "";
        public String placeOrderLat = "";
        public boolean scan;
        public String scanDriverId = "";
        // stroke (the driver's run for this order)
        public int strokeId = -1;
        public int strokeStatus;
        public long acceptedAt; // epoch seconds
        // fees
        public double thankFee;
        public double luqiaoFee;
        public double tollFee;
        public double parkingFee;
        /** Mileage and time fee fixed when the car arrived (order_status 3); null before. */
        public Double fixedMileageFee;
        public Double fixedHowFee;
        // cancellation
        public int whoCancel; // 0 passenger, 1 driver, 2 system
        public String cancelNote = "";
        public long cancelledAt;
        public double damagesOwed;
        public boolean damagesPaid;
        public int damagesPayCode;
        // payment
        public int payCode; // 0 unpaid, 1 WeChat, 2 Alipay, 4 balance, 6 coupon
        public double paidAmount;
        public int couponIdUsed;
        public double couponValueUsed;
        // the passenger's comment
        public Integer rank;
        public String label = "";
        public String content = "";

        Trip(int orderId) {
            this.orderId = orderId;
        }

        public boolean hasDestination() {
            Double lat = parse(destLat);
            Double lon = parse(destLon);
            return lat != null && lon != null && !(lat == 0 && lon == 0);
        }
    }

    /** A passenger's coupon as it was issued: value, name, the fare it asks for (use_limit, yuan) and its validity. */
    public static final class Coupon {
        public int id;
        public int uid;
        public double value;
        public String name = "通用优惠券";
        public String useLimit = "0";
        public long startAt;
        public long endAt;
        public boolean used;
    }

    /** Fee parts of an order, in yuan. */
    public static final class Fare {
        public double mileageFee;
        public double howFee;
        public double longFee;
        public double thankFee;
        public double luqiaoFee;
        public double tollFee;
        public double parkingFee;

        public double total() {
            return round(mileageFee + howFee + longFee + thankFee + luqiaoFee + tollFee + parkingFee);
        }
    }

    private final Map<Integer, Trip> trips = new LinkedHashMap<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private int nextCouponId = 1;
    /** Stroke ids start at a random point so that runs sharing one Redis do not meet. */
    private int nextStrokeId = 100000 + new Random().nextInt(800000);

    /** The express data of the order, created empty on first use (shake orders get one too). */
    public Trip trip(int orderId) {
        return trips.computeIfAbsent(orderId, Trip::new);
    }

    /** All orders with express data, oldest first. */
    public List<Trip> trips() {
        return new ArrayList<>(trips.values());
    }

    public int newStrokeId() {
        return nextStrokeId++;
    }

    /** A coupon issued now, valid for 30 days. */
    public Coupon addCoupon(int uid, double value) {
        Coupon c = new Coupon();
        c.id = nextCouponId++;
        c.uid = uid;
        c.value = value;
        c.startAt = now();
        c.endAt = c.startAt + 30 * 86400L;
        coupons.add(c);
        return c;
    }

    /** The user's unused coupon with that id, or null. */
    public Coupon usableCoupon(int uid, int couponId) {
        for (Coupon c : coupons) {
            if (c.id == couponId && c.uid == uid && !c.used) {
                return c;
            }
        }
        return null;
    }

    /** The user's unused coupons, oldest first. */
    public List<Coupon> usableCoupons(int uid) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : coupons) {
            if (c.uid == uid && !c.used) {
                list.add(c);
            }
        }
        return list;
    }

    public int usableCouponCount(int uid) {
        int n = 0;
        for (Coupon c : coupons) {
            if (c.uid == uid && !c.used) {
                n++;
            }
        }
        return n;
    }

    public void markCouponUsed(int couponId) {
        for (Coupon c : coupons) {
            if (c.id == couponId) {
                c.used = true;
            }
        }
    }

    // ---- fares ----

    /** Pool discount factor: 1 when not pooled, cheaper for one seat than for two. */
    static double poolFactor(int isPooling, int seats) {
        if (isPooling != 1) {
            return 1.0;
        }
        return seats >= 2 ? POOL_TWO_SEATS : POOL_ONE_SEAT;
    }

    /** Estimated mileage fee (start fee included) for a distance. */
    static double mileageFee(double km, double factor) {
        return round((START_FEE + PER_KM * km) * factor);
    }

    static double howFee(boolean appointment, double factor) {
        return appointment ? round(APPOINTMENT_FEE * factor) : 0.0;
    }

    /** The order's fee parts: estimated from origin and destination until the car arrived, fixed after. */
    public Fare fare(Store.Order o) {
        Trip t = trip(o.id);
        Fare f = new Fare();
        if (t.fixedMileageFee != null) {
            f.mileageFee = t.fixedMileageFee;
            f.howFee = t.fixedHowFee;
        } else {
            double factor = poolFactor(t.isPooling, t.seatNum);
            f.mileageFee = mileageFee(tripKm(o, t), factor);
            f.howFee = howFee(t.isAppointment == 1, factor);
        }
        f.thankFee = t.thankFee;
        f.luqiaoFee = t.luqiaoFee;
        f.tollFee = t.tollFee;
        f.parkingFee = t.parkingFee;
        return f;
    }

    /** Straight-line km from origin to destination, 0 without a destination. */
    static double tripKm(Store.Order o, Trip t) {
        Double lat1 = parse(o.originLat);
        Double lon1 = parse(o.originLon);
        if (lat1 == null || lon1 == null || !t.hasDestination()) {
            return 0;
        }
        return km(lat1, lon1, parse(t.destLat), parse(t.destLon));
    }

    /** Haversine distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- trip state as the app sees it ----

    /** Seats taken in the driver's car: for a pooled order the seats of all its active pooled orders. */
    static int passengersNum(Store store, Store.Order o) {
        Trip t = store.express.trip(o.id);
        if (t.isPooling != 1 || o.driverId == null) {
            return t.seatNum;
        }
        int seats = 0;
        for (Store.Order other : pooledWithSameDriver(store, o)) {
            seats += store.express.trip(other.id).seatNum;
        }
        return seats == 0 ? t.seatNum : seats;
    }

    /** The other passengers of a pooled order's car: [{"uid","nickname","avatar","seat_num","order_id"}]. */
    static JsonArray fellowPassengers(Store store, Store.Order o) {
        JsonArray list = new JsonArray();
        if (store.express.trip(o.id).isPooling != 1 || o.driverId == null) {
            return list;
        }
        for (Store.Order other : pooledWithSameDriver(store, o)) {
            if (other.id == o.id) {
                continue;
            }
            Store.User u = store.user(other.passengerId);
            JsonObject p = new JsonObject();
            p.addProperty("uid", other.passengerId);
            p.addProperty("nickname", u == null ? "" : u.nickname);
            p.addProperty("avatar", "");
            p.addProperty("seat_num", store.express.trip(other.id).seatNum);
            p.addProperty("order_id", other.id);
            list.add(p);
        }
        return list;
    }

    /** Active (accepted to arrived) pooled orders of the order's driver. */
    private static List<Store.Order> pooledWithSameDriver(Store store, Store.Order o) {
        List<Store.Order> found = new ArrayList<>();
        for (Trip t : store.express.trips()) {
            Store.Order other = store.order(t.orderId);
            if (other != null && t.isPooling == 1 && o.driverId.equals(other.driverId)
                    && other.status >= Store.Order.ACCEPTED && other.status <= Store.Order.ARRIVED) {
                found.add(other);
            }
        }
        return found;
    }

    /** After one of the driver's orders ended: he stays busy while another (pooled) order still runs. */
    static void releaseDriver(Store store, Store.Driver d) {
        boolean busy = false;
        for (Trip t : store.express.trips()) {
            Store.Order o = store.order(t.orderId);
            if (o != null && o.driverId != null && o.driverId == d.uid
                    && (o.status == Store.Order.ACCEPTED || o.status == Store.Order.ON_TRIP)) {
                busy = true;
            }
        }
        d.busy = busy;
    }

    /** Km from the driver to the pickup (accepted) or to the destination (on trip); 0 otherwise or unknown. */
    static double remainingKm(Store store, Store.Order o) {
        Store.Driver d = o.driverId == null ? null : store.driver(o.driverId);
        if (d == null || d.lat == null || d.lon == null) {
            return 0;
        }
        Trip t = store.express.trip(o.id);
        Double lat;
        Double lon;
        if (o.status == Store.Order.ACCEPTED) {
            lat = parse(o.originLat);
            lon = parse(o.originLon);
        } else if (o.status == Store.Order.ON_TRIP && t.hasDestination()) {
            lat = parse(t.destLat);
            lon = parse(t.destLon);
        } else {
            return 0;
        }
        return lat == null || lon == null ? 0 : km(d.lat, d.lon, lat, lon);
    }

    // ---- helpers ----

    /** A setting, or its express default when /_stub/settings has not set it. */
    static String setting(Store store, String key) {
        String value = store.setting(key);
        if (value.isEmpty() && SETTING_DEFAULTS.containsKey(key)) {
            return SETTING_DEFAULTS.get(key);
        }
        return value;
    }

    static double settingNumber(Store store, String key) {
        Double d = parse(setting(store, key));
        return d == null ? 0 : d;
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Money as the app shows it: "12.50". */
    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static Double parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            double d = Double.parseDouble(text.trim());
            return Double.isFinite(d) ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
