// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The express car: fare estimate, placing an order, people called for, cancelling, thank fee,
 * destination, comments, emergency number, share link, and the run-time configuration
 * (WebSocket and Redis addresses). Fees and payment are in PayApi.
 */
public final class ExpressApi {
    private ExpressApi() {
    }

    static void register(StubServer s) {
        s.api("config/redisConfiguration", r -> redisConfiguration(s));
        s.api("price/calculateExpressPrice", ExpressApi::calculatePrice);
        s.api("express/publishexpress", r -> publishExpress(s, r));
        s.api("express/changeHistory", ExpressApi::changeHistory);
        s.api("express/cancelorder", ExpressApi::cancelOrder);
        s.api("express/addthankfee", ExpressApi::addThankFee);
        s.api("express/change_destination", ExpressApi::changeDestination);
        s.api("friendshake/setDestination", ExpressApi::setDestination);
        s.api("comments/ordercomments", ExpressApi::orderComments);
        s.api("comments/commentdetails", ExpressApi::commentDetails);
        s.api("user/emergencycalling", ExpressApi::emergencyCalling);
        s.api("order/strokesharelink", ExpressApi::strokeShareLink);
    }

    /** No parameters: where the app finds the WebSocket and the driver tracks. */
    static JsonObject redisConfiguration(StubServer s) {
        JsonObject data = new JsonObject();
        data.addProperty("redis_host", RedisTrack.host());
        data.addProperty("redis_port", RedisTrack.port());
        data.addProperty("redis_perfix", ExpressBook.REDIS_PREFIX);
        data.addProperty("wokerman_host", "ws://" + StubServer.HOST);
        data.addProperty("wokerman_port", s.wsPort());
        return StubServer.ok(data);
    }

    /**
     * origin_lon/lat, destination_lon/lat, is_appointment (others ignored). No sign-in needed: the app
     * asks before the passenger has signed in and reads data without looking at the status.
     * data: price (exclusive car), pinche_price (pooled, 1 seat), pinche_price_two (pooled, 2 seats).
     */
    static JsonObject calculatePrice(Req r) {
        Double oLat = r.dbl("origin_lat");
        Double oLon = r.dbl("origin_lon");
        Double dLat = r.dbl("destination_lat");
        Double dLon = r.dbl("destination_lon");
        if (oLat == null || oLon == null || dLat == null || dLon == null) {
            throw new ApiException(2, "missing or invalid origin/destination");
        }
        double km = ExpressBook.km(oLat, oLon, dLat, dLon);
        boolean appointment = Integer.valueOf(1).equals(r.integer("is_appointment"));
        JsonObject data = new JsonObject();
        data.addProperty("price", ExpressBook.money(estimate(km, appointment, 1.0)));
        data.addProperty("pinche_price", ExpressBook.money(estimate(km, appointment, ExpressBook.POOL_ONE_SEAT)));
        data.addProperty("pinche_price_two", ExpressBook.money(estimate(km, appointment, ExpressBook.POOL_TWO_SEATS)));
        return StubServer.ok(data);
    }

    private static double estimate(double km, boolean appointment, double factor) {
        return ExpressBook.round(ExpressBook.mileageFee(km, factor) + ExpressBook.howFee(appointment, factor));
    }

    /**
     * Places an express order (status 0, waiting). A scanned order (is_scan true, driver_user_id of
     * a known driver) is taken by that driver at once (state 1).
     * data: order_id, state, startLat, startLon, endLat, endLon, endAddress, price, created_at.
     */
    static JsonObject publishExpress(StubServer s, Req r) {
        Store.User u = r.user();
        if (r.dbl("origin_lon") == null || r.dbl("origin_lat") == null) {
            throw new ApiException(2, "missing or invalid origin_lon/origin_lat");
        }
        Double dLat = r.dbl("destination_lat");
        Double dLon = r.dbl("destination_lon");
        if (dLat == null || dLon == null || (dLat == 0 && dLon == 0) || r.str("destination_address").isEmpty()) {
            throw new ApiException(2, "请选择目的地");
        }
        int isPooling = intOr(r, "is_pooling", 0);
        int seats = intOr(r, "seat_num", 1);
        if (isPooling == 1 && seats != 1 && seats != 2) {
            throw new ApiException(2, "a pooled ride takes 1 or 2 seats");
        }
        int isAppointment = intOr(r, "is_appointment", 0);
        if (isAppointment == 1 && r.integer("start_time") == null) {
            throw new ApiException(2, "an appointment needs start_time");
        }
        boolean scan = "true".equalsIgnoreCase(r.str("is_scan")) || "1".equals(r.str("is_scan"));
        Store.Driver scanned = null;
        if (scan) {
            Integer driverUid = r.integer("driver_user_id");
            scanned = driverUid == null ? null : r.store.driver(driverUid);
            if (scanned == null) {
                throw new ApiException(2, "unknown driver_user_id");
            }
            if (scanned.busy) {
                throw new ApiException(24, "the driver is busy");
            }
        }

        Store.Order o = OrderApi.newOrder(r, u, "express");

        ExpressBook.Trip t = r.store.express.trip(o.id);
        t.isPooling = isPooling;
        t.seatNum = seats;
        t.isAppointment = isAppointment;
        t.startTime = r.str("start_time");
        t.destLon = r.str("destination_lon");
        t.destLat = r.str("destination_lat");
        t.destAddress = r.str("destination_address");
        t.clientPrice = r.str("price");
        t.couponIdAtOrder = intOr(r, "coupon_id", 0);
        t.platform = r.str("platform");
        t.carType = intOr(r, "car_type", 0);
        t.isChange = intOr(r, "is_change", 0);
        t.changeName = r.str("change_name");
        t.changeMobile = r.str("change_mobile");
        t.isInform = intOr(r, "is_inform", 0);
        t.placeOrderAddress = r.str("place_order_address");
        t.placeOrderLon = r.str("place_order_lon");
        t.placeOrderLat = r.str("place_order_lat");
        t.scan = scan;
        t.scanDriverId = r.str("driver_id");

        if (scanned != null) {
            scanned.busy = true;
            o.driverId = scanned.uid;
            o.status = Store.Order.ACCEPTED;
            ExpressAdmin.accepted(s, o);
        }

        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        data.addProperty("state", o.status);
        data.addProperty("startLat", o.originLat);
        data.addProperty("startLon", o.originLon);
        data.addProperty("endLat", t.destLat);
        data.addProperty("endLon", t.destLon);
        data.addProperty("endAddress", t.destAddress);
        data.addProperty("price", ExpressBook.money(r.store.express.fare(o).total()));
        data.addProperty("created_at", o.createdAt);
        return StubServer.ok(data);
    }

    /**
     * count (default 10), by_no (page, from 1): people this user called a car for, newest first,
     * each once. data.change_info: [{"name","mobile"}].
     */
    static JsonObject changeHistory(Req r) {
        Store.User u = r.user();
        int count = intOr(r, "count", 10);
        int page = intOr(r, "by_no", 1);
        if (count <= 0) {
            count = 10;
        }
        if (page < 1) {
            page = 1;
        }
        List<ExpressBook.Trip> trips = r.store.express.trips();
        List<JsonObject> people = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = trips.size() - 1; i >= 0; i--) {
            ExpressBook.Trip t = trips.get(i);
            Store.Order o = r.store.order(t.orderId);
            if (o == null || o.passengerId != u.id || (t.changeName.isEmpty() && t.changeMobile.isEmpty())) {
                continue;
            }
            if (seen.add(t.changeName + "\n" + t.changeMobile)) {
                JsonObject p = new JsonObject();
                p.addProperty("name", t.changeName);
                p.addProperty("mobile", t.changeMobile);
                people.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < people.size() && i < page * count; i++) {
            list.add(people.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("change_info", list);
        return StubServer.ok(data);
    }

    /**
     * order_id, note, is_driver, is_responsible (absent on the first call, 1 to accept the fee).
     * data: is_responsible 0 = cancelled free; 1 = not cancelled, a fee of liquidated_damages applies
     * (ask again with is_responsible 1); 2 = cancelled, the fee liquidated_damages must be paid now
     * (express/payLiquidatedDamages). Free while waiting and within liquidated_damages_time minutes
     * of acceptance. After the driver reached the passenger: 24.
     */
    static JsonObject cancelOrder(Req r) {
        Store.Order o = OrderApi.ownOrder(r, r.user());
        ExpressBook.Trip t = r.store.express.trip(o.id);
        double fee = ExpressBook.round(ExpressBook.settingNumber(r.store, "liquidate_damages_amount"));
        if (o.status == Store.Order.CANCELLED) {
            if (t.damagesOwed > 0 && !t.damagesPaid) {
                return cancelReply(2, t.damagesOwed);
            }
            throw new ApiException(24, "the order is already cancelled");
        }
        if (o.status != Store.Order.WAITING && o.status != Store.Order.ACCEPTED) {
            throw new ApiException(24, "order status does not allow this");
        }
        long window = Math.round(ExpressBook.settingNumber(r.store, "liquidated_damages_time") * 60);
        boolean free = o.status == Store.Order.WAITING || fee <= 0 || ExpressBook.now() - t.acceptedAt < window;
        Integer responsible = r.integer("is_responsible");
        if (!free && (responsible == null || responsible != 1)) {
            return cancelReply(1, fee);
        }
        o.status = Store.Order.CANCELLED;
        t.whoCancel = 0;
        t.cancelNote = r.str("note");
        t.cancelledAt = ExpressBook.now();
        Store.Driver d = o.driverId == null ? null : r.store.driver(o.driverId);
        if (d != null) {
            ExpressBook.releaseDriver(r.store, d);
        }
        if (free) {
            return cancelReply(0, 0);
        }
        t.damagesOwed = fee;
        return cancelReply(2, fee);
    }

    private static JsonObject cancelReply(int responsible, double damages) {
        JsonObject data = new JsonObject();
        data.addProperty("is_responsible", responsible);
        data.addProperty("liquidated_damages", damages);
        return StubServer.ok(data);
    }

    /** thank_fee (yuan, > 0), order_id: added to the order's thank fee before boarding. */
    static JsonObject addThankFee(Req r) {
        Store.Order o = OrderApi.ownOrder(r, r.user());
        Double fee = r.dbl("thank_fee");
        if (fee == null || fee <= 0) {
            throw new ApiException(2, "missing or invalid thank_fee");
        }
        if (o.status != Store.Order.WAITING && o.status != Store.Order.ACCEPTED) {
            throw new ApiException(24, "order status does not allow this");
        }
        ExpressBook.Trip t = r.store.express.trip(o.id);
        t.thankFee = ExpressBook.round(t.thankFee + fee);
        JsonObject data = new JsonObject();
        data.addProperty("thank_fee", ExpressBook.money(t.thankFee));
        return StubServer.ok(data);
    }

    /** order_id, change_lon, change_lat, change_address: new destination until arrival. */
    static JsonObject changeDestination(Req r) {
        Store.Order o = OrderApi.ownOrder(r, r.user());
        if (r.dbl("change_lon") == null || r.dbl("change_lat") == null || r.str("change_address").isEmpty()) {
            throw new ApiException(2, "missing change_lon/change_lat/change_address");
        }
        checkBeforeArrival(o);
        ExpressBook.Trip t = r.store.express.trip(o.id);
        t.destLon = r.str("change_lon");
        t.destLat = r.str("change_lat");
        t.destAddress = r.str("change_address");
        return StubServer.ok();
    }

    /**
     * order_id, destination_lon/lat/address, destination_city_code, destination_adcode (offer_* ignored):
     * sets the destination of an order placed without one (shake).
     */
    static JsonObject setDestination(Req r) {
        Store.Order o = OrderApi.ownOrder(r, r.user());
        if (r.dbl("destination_lon") == null || r.dbl("destination_lat") == null
                || r.str("destination_address").isEmpty()) {
            throw new ApiException(2, "missing destination_lon/destination_lat/destination_address");
        }
        checkBeforeArrival(o);
        ExpressBook.Trip t = r.store.express.trip(o.id);
        t.destLon = r.str("destination_lon");
        t.destLat = r.str("destination_lat");
        t.destAddress = r.str("destination_address");
        t.destCityCode = r.str("destination_city_code");
        t.destAdcode = r.str("destination_adcode");
        return StubServer.ok();
    }

    private static void checkBeforeArrival(Store.Order o) {
        if (o.status != Store.Order.WAITING && o.status != Store.Order.ACCEPTED && o.status != Store.Order.ON_TRIP) {
            throw new ApiException(24, "order status does not allow this");
        }
    }

    /** order_id, is_driver, rank (1..5), label, content: the passenger's comment once the order is paid. */
    static JsonObject orderComments(Req r) {
        Store.Order o = OrderApi.ownOrder(r, r.user());
        Integer rank = r.integer("rank");
        if (rank == null || rank < 1 || rank > 5) {
            throw new ApiException(2, "rank must be 1..5");
        }
        ExpressBook.Trip t = r.store.express.trip(o.id);
        if (o.status < Store.Order.PAID || o.status == Store.Order.CANCELLED || t.rank != null) {
            throw new ApiException(24, "order status does not allow this");
        }
        t.rank = rank;
        t.label = r.str("label");
        t.content = r.str("content");
        if (o.status == Store.Order.PAID) {
            o.status = Store.Order.COMMENTED;
        } else if (o.status == Store.Order.DRIVER_COMMENTED) {
            o.status = Store.Order.ENDED;
        }
        return StubServer.ok();
    }

    /**
     * order_id, is_driver. data: price, my_comment {rank,label,content} (rank 0 before commenting),
     * user_info (the driver: user_id, nickname, avatar, gender, credit, decade, license_plate, car_color,
     * car_version). he_comment (the driver's comment on the passenger) is never given here.
     */
    static JsonObject commentDetails(Req r) {
        Store.Order o = OrderApi.ownOrder(r, r.user());
        Store.Driver d = o.driverId == null ? null : r.store.driver(o.driverId);
        if (d == null) {
            throw new ApiException(24, "no driver has taken the order");
        }
        ExpressBook.Trip t = r.store.express.trip(o.id);
        JsonObject mine = new JsonObject();
        mine.addProperty("rank", t.rank == null ? 0 : t.rank);
        mine.addProperty("label", t.label);
        mine.addProperty("content", t.content);
        JsonObject info = new JsonObject();
        info.addProperty("user_id", d.uid);
        info.addProperty("nickname", d.nickname);
        info.addProperty("avatar", "");
        info.addProperty("gender", d.gender);
        info.addProperty("credit", d.goodRate);
        info.addProperty("decade", UserApi.decade(d.age));
        info.addProperty("license_plate", d.licensePlate);
        info.addProperty("car_color", d.carColor);
        info.addProperty("car_version", d.carVersion);
        JsonObject data = new JsonObject();
        data.addProperty("price", ExpressBook.money(r.store.express.fare(o).total()));
        data.add("my_comment", mine);
        data.add("user_info", info);
        return StubServer.ok(data);
    }

    /** GET, no parameters. data.emergency_calling: the setting emergency_calling (default 110). */
    static JsonObject emergencyCalling(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("emergency_calling", ExpressBook.setting(r.store, "emergency_calling"));
        return StubServer.ok(data);
    }

    /** order_id. data.url: the trip's share page. */
    static JsonObject strokeShareLink(Req r) {
        Store.Order o = OrderApi.ownOrder(r, r.user());
        JsonObject data = new JsonObject();
        data.addProperty("url", "https://share.example/web/strokeshare/" + o.type + "/" + o.id);
        return StubServer.ok(data);
    }

    private static int intOr(Req r, String key, int fallback) {
        Integer value = r.integer(key);
        return value == null ? fallback : value;
    }
}
