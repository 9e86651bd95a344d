// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonObject;

/** Orders: /api/friendshake/..., /api/express/..., /api/order/... */
public final class OrderApi {
    private OrderApi() {
    }

    static void register(StubServer s) {
        s.api("friendshake/publishFriendshake", OrderApi::publishFriendshake);
        s.api("express/cancelorderone", OrderApi::cancelOrderOne);
        s.api("order/orderDriverInfo", OrderApi::orderDriverInfo);
    }

    static JsonObject publishFriendshake(Req r) {
        Store.User u = r.user();
        if (r.dbl("origin_lon") == null || r.dbl("origin_lat") == null) {
            throw new ApiException(2, "missing or invalid origin_lon/origin_lat");
        }
        r.requireStr("origin_address");
        Store.Order o = newOrder(r, u, "shake");

        JsonObject origin = new JsonObject();
        origin.addProperty("address", o.originAddress);
        origin.addProperty("lon", o.originLon);
        origin.addProperty("lat", o.originLat);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        data.add("origin", origin);
        data.addProperty("created_at", (int) o.createdAt);
        return StubServer.ok(data);
    }

    static JsonObject cancelOrderOne(Req r) {
        Store.Order o = ownOrder(r, r.user());
        if (o.status != Store.Order.WAITING) {
            throw new ApiException(24, "order status does not allow this");
        }
        o.status = Store.Order.CANCELLED;
        return StubServer.ok();
    }

    /** order_id: data driver_info, stroke_id, ck_info; while no driver has taken the order, data without them (keep waiting). */
    static JsonObject orderDriverInfo(Req r) {
        Store.Order o = ownOrder(r, r.user());
        Store.Driver d = o.driverId == null ? null : r.store.driver(o.driverId);
        if (d == null) {
            return StubServer.ok(new JsonObject());
        }
        JsonObject info = new JsonObject();
        info.addProperty("driver_uid", d.uid);
        info.addProperty("driver_nickname", d.nickname);
        info.addProperty("driver_real_name", d.realName);
        info.addProperty("driver_avatar", "");
        info.addProperty("driver_mobile", d.mobile);
        info.addProperty("axb_mobile", d.axbMobile);
        info.addProperty("driver_gender", d.gender);
        info.addProperty("driver_age", d.age);
        info.addProperty("order_num", d.orderNum);
        info.addProperty("driver_comment_goodrate", d.goodRate);
        info.addProperty("license_plate", d.licensePlate);
        info.addProperty("car_color", d.carColor);
        info.addProperty("car_version", d.carVersion);
        JsonObject data = new JsonObject();
        data.add("driver_info", info);
        data.addProperty("stroke_id", r.store.express.trip(o.id).strokeId); // where the driver's track is (Redis)
        data.add("ck_info", ExpressBook.fellowPassengers(r.store, o)); // pooled rides: the other passengers
        return StubServer.ok(data);
    }

    /**
     * A new order of the given service, waiting for a driver, from the body's origin_lon/lat/address,
     * city_code and adcode.
     */
    static Store.Order newOrder(Req r, Store.User u, String type) {
        Store.Order o = new Store.Order();
        o.type = type;
        o.status = Store.Order.WAITING;
        o.passengerId = u.id;
        o.originAddress = r.str("origin_address");
        o.originLon = r.str("origin_lon");
        o.originLat = r.str("origin_lat");
        o.cityCode = r.str("city_code");
        o.adcode = r.str("adcode");
        o.createdAt = ExpressBook.now();
        return r.store.addOrder(o);
    }

    /** The order named by order_id: missing -> 2, unknown -> 1, someone else's -> 10. */
    static Store.Order ownOrder(Req r, Store.User u) {
        Store.Order o = r.store.order(r.requireInt("order_id"));
        if (o == null) {
            throw new ApiException(1, "order does not exist");
        }
        if (o.passengerId != u.id) {
            throw new ApiException(10, "no permission");
        }
        return o;
    }
}
