// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonObject;

/**
 * /_stub/... calls for the express car, standing in for the driver app and the payment back office:
 * balance, coupon, order_status; and the express side of assign and driver_location (wrapped around
 * the handlers AdminApi registers). Trip changes are pushed to the WebSocket and the driver's
 * position is appended to the stroke's track in Redis.
 */
public final class ExpressAdmin {
    private ExpressAdmin() {
    }

    /** Call after AdminApi.register: wraps its assign and driver_location. */
    static void register(StubServer s) {
        s.admin("balance", ExpressAdmin::balance);
        s.admin("coupon", ExpressAdmin::coupon);
        s.admin("order_status", r -> orderStatus(s, r));
        StubServer.Handler assign = s.adminHandler("assign");
        if (assign != null) {
            s.admin("assign", r -> assign(s, assign, r));
        }
        StubServer.Handler location = s.adminHandler("driver_location");
        if (location != null) {
            s.admin("driver_location", r -> driverLocation(s, location, r));
        }
    }

    /** POST {"uid":1,"balance":12.5} sets the wallet balance; without "balance" it only reports it. */
    static JsonObject balance(Req r) {
        Store.User u = r.store.user(r.requireInt("uid"));
        if (u == null) {
            throw new ApiException(11, "user does not exist");
        }
        if (r.body.has("balance")) {
            Double balance = r.dbl("balance");
            if (balance == null || balance < 0) {
                throw new ApiException(2, "invalid balance");
            }
            u.balance = ExpressBook.round(balance);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", u.id);
        data.addProperty("balance", ExpressBook.money(u.balance));
        return StubServer.ok(data);
    }

    /** POST {"uid":1,"value":5}: gives the passenger a coupon worth value yuan; replies data.coupon_id. */
    static JsonObject coupon(Req r) {
        Store.User u = r.store.user(r.requireInt("uid"));
        if (u == null) {
            throw new ApiException(11, "user does not exist");
        }
        Double value = r.dbl("value");
        if (value == null || value <= 0) {
            throw new ApiException(2, "missing or invalid value");
        }
        ExpressBook.Coupon c = r.store.express.addCoupon(u.id, ExpressBook.round(value));
        JsonObject data = new JsonObject();
        data.addProperty("coupon_id", c.id);
        return StubServer.ok(data);
    }

    /**
     * POST {"order_id":N[,"driver_uid":U][,"lat":..,"lon":..]}: AdminApi's assign (first free driver), or
     * the driver named by driver_uid (who may already carry pooled orders when this one is pooled too).
     * lat/lon place the driver. The order gets its stroke; data also carries stroke_id.
     */
    static JsonObject assign(StubServer s, StubServer.Handler original, Req r) {
        Integer driverUid = r.integer("driver_uid");
        JsonObject reply = driverUid == null ? original.handle(r) : assignTo(r, driverUid);
        if (Req.integer(reply, "status") == null || Req.integer(reply, "status") != 200) {
            return reply;
        }
        Store.Order o = r.store.order(r.requireInt("order_id"));
        Store.Driver d = r.store.driver(o.driverId);
        Double lat = r.dbl("lat");
        Double lon = r.dbl("lon");
        if (lat != null && lon != null) {
            d.lat = lat;
            d.lon = lon;
        }
        accepted(s, o);
        if (reply.has("data") && reply.get("data").isJsonObject()) {
            reply.getAsJsonObject("data").addProperty("stroke_id", r.store.express.trip(o.id).strokeId);
        }
        return reply;
    }

    private static JsonObject assignTo(Req r, int driverUid) {
        Store.Order o = r.store.order(r.requireInt("order_id"));
        if (o == null) {
            throw new ApiException(1, "order does not exist");
        }
        if (o.status != Store.Order.WAITING) {
            throw new ApiException(24, "order is not waiting for a driver");
        }
        Store.Driver d = r.store.driver(driverUid);
        if (d == null) {
            throw new ApiException(2, "driver does not exist");
        }
        if (d.busy && !(r.store.express.trip(o.id).isPooling == 1 && carriesOnlyPooled(r.store, d))) {
            throw new ApiException(24, "the driver is busy");
        }
        d.busy = true;
        o.driverId = d.uid;
        o.status = Store.Order.ACCEPTED;
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        data.addProperty("driver_uid", d.uid);
        return StubServer.ok(data);
    }

    /** Whether every order the driver is on (accepted to arrived) is a pooled one. */
    private static boolean carriesOnlyPooled(Store store, Store.Driver d) {
        for (ExpressBook.Trip t : store.express.trips()) {
            Store.Order o = store.order(t.orderId);
            if (o != null && o.driverId != null && o.driverId == d.uid
                    && o.status >= Store.Order.ACCEPTED && o.status <= Store.Order.ARRIVED && t.isPooling != 1) {
                return false;
            }
        }
        return true;
    }

    /** AdminApi's driver_location ({"uid","lat","lon"}), then the driver's active trips follow the move. */
    static JsonObject driverLocation(StubServer s, StubServer.Handler original, Req r) {
        JsonObject reply = original.handle(r);
        Integer status = Req.integer(reply, "status");
        Integer uid = r.integer("uid");
        if (status != null && status == 200 && uid != null) {
            driverMoved(s, uid);
        }
        return reply;
    }

    /**
     * POST {"order_id":N,"order_status":S[,"stroke_status":K][,"lat":..,"lon":..][,"who_cancel_order":W]
     * [,"luqiao_fee":..,"toll_fee":..,"parking_fee":..]}: the driver side moves the trip on.
     * order_status: 1 accepted, 2 driver reached the passenger / on trip, 3 arrived (fare fixed; stroke_status
     * defaults to 130 = driver still collecting fees, send 133 to let the passenger pay), 4 paid, 5/6/7
     * commented/ended, 8 cancelled (who_cancel_order defaults to 2 = system while waiting, 1 = driver after).
     * lat/lon move the driver. The order needs a driver (/_stub/assign) except for 8.
     */
    static JsonObject orderStatus(StubServer s, Req r) {
        Store.Order o = r.store.order(r.requireInt("order_id"));
        if (o == null) {
            throw new ApiException(1, "order does not exist");
        }
        int status = r.requireInt("order_status");
        if (status < Store.Order.ACCEPTED || status > Store.Order.CANCELLED) {
            throw new ApiException(2, "order_status must be 1..8");
        }
        if (o.status == Store.Order.CANCELLED) {
            throw new ApiException(24, "the order is cancelled");
        }
        Store.Driver d = o.driverId == null ? null : r.store.driver(o.driverId);
        if (d == null && status != Store.Order.CANCELLED) {
            throw new ApiException(24, "no driver has taken the order yet (/_stub/assign)");
        }
        ExpressBook.Trip t = r.store.express.trip(o.id);
        double luqiao = fee(r, "luqiao_fee", t.luqiaoFee);
        double toll = fee(r, "toll_fee", t.tollFee);
        double parking = fee(r, "parking_fee", t.parkingFee);
        Double lat = r.dbl("lat");
        Double lon = r.dbl("lon");
        if (d != null && lat != null && lon != null) {
            d.lat = lat;
            d.lon = lon;
        }
        t.luqiaoFee = luqiao;
        t.tollFee = toll;
        t.parkingFee = parking;
        if (status >= Store.Order.ARRIVED && status != Store.Order.CANCELLED && t.fixedMileageFee == null) {
            ExpressBook.Fare f = r.store.express.fare(o);
            t.fixedMileageFee = f.mileageFee;
            t.fixedHowFee = f.howFee;
        }
        if (status == Store.Order.CANCELLED) {
            Integer who = r.integer("who_cancel_order");
            t.whoCancel = who != null ? who : (o.status == Store.Order.WAITING ? 2 : 1);
            t.cancelledAt = ExpressBook.now();
        }
        Integer stroke = r.integer("stroke_status");
        if (stroke != null) {
            t.strokeStatus = stroke;
        } else if (status == Store.Order.ARRIVED && o.status != Store.Order.ARRIVED) {
            t.strokeStatus = 130;
        }
        o.status = status;
        if (d != null && status >= Store.Order.ARRIVED) {
            ExpressBook.releaseDriver(r.store, d);
        }
        if (d != null && lat != null && lon != null) {
            trackPoint(s, o, d);
        }
        s.ws().orderChanged(o);

        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        data.addProperty("order_status", o.status);
        data.addProperty("stroke_status", t.strokeStatus);
        data.addProperty("stroke_id", t.strokeId);
        return StubServer.ok(data);
    }

    // ---- trip events ----

    /** A driver took the order: it gets a fresh stroke (empty track), the watchers hear of it. */
    static void accepted(StubServer s, Store.Order o) {
        ExpressBook.Trip t = s.store().express.trip(o.id);
        t.acceptedAt = ExpressBook.now();
        t.strokeId = s.store().express.newStrokeId();
        t.strokeStatus = 0;
        s.redisTrack().reset(t.strokeId);
        Store.Driver d = s.store().driver(o.driverId);
        if (d != null) {
            trackPoint(s, o, d);
        }
        s.ws().orderChanged(o);
    }

    /** The driver's position changed: his accepted or running trips get a track point and a push. */
    static void driverMoved(StubServer s, int driverUid) {
        Store.Driver d = s.store().driver(driverUid);
        if (d == null) {
            return;
        }
        for (ExpressBook.Trip t : s.store().express.trips()) {
            Store.Order o = s.store().order(t.orderId);
            if (o != null && o.driverId != null && o.driverId == driverUid
                    && (o.status == Store.Order.ACCEPTED || o.status == Store.Order.ON_TRIP)) {
                trackPoint(s, o, d);
                s.ws().orderChanged(o);
            }
        }
    }

    /**
     * While the order is accepted or on trip, appends the driver's position to its track:
     * {"lat":..,"lon":..,"timestamp":..,"tvDistance":"2.3公里","tvDuration":"5分钟"} (what is left to the
     * pickup, or to the destination once on trip).
     */
    static void trackPoint(StubServer s, Store.Order o, Store.Driver d) {
        ExpressBook.Trip t = s.store().express.trip(o.id);
        boolean active = o.status == Store.Order.ACCEPTED || o.status == Store.Order.ON_TRIP;
        if (!active || t.strokeId == -1 || d.lat == null || d.lon == null) {
            return;
        }
        double km = ExpressBook.remainingKm(s.store(), o);
        JsonObject point = new JsonObject();
        point.addProperty("lat", d.lat);
        point.addProperty("lon", d.lon);
        point.addProperty("timestamp", ExpressBook.now());
        point.addProperty("tvDistance", km < 1 ? Math.round(km * 1000) + "米"
                : String.format(java.util.Locale.ROOT, "%.1f公里", km));
        point.addProperty("tvDuration", (int) Math.ceil(km / ExpressBook.SPEED_KMH * 60) + "分钟");
        s.redisTrack().push(t.strokeId, point.toString());
    }

    private static double fee(Req r, String key, double current) {
        if (!r.body.has(key)) {
            return current;
        }
        Double value = r.dbl(key);
        if (value == null || value < 0) {
            throw new ApiException(2, "invalid " + key);
        }
        return ExpressBook.round(value);
    }
}
