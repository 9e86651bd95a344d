// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The designated driver: price and fare rules, placing an order, people called for, cancelling,
 * the driver, paying and the fee breakdown. A driving order is a Store.Order of type "driving"
 * whose trip data (destination, stroke, fees, payment, comment) is kept in ExpressBook like an
 * express order's, so the shared calls (amount due, comments, share link, emergency number, the
 * WebSocket, /_stub/assign and /_stub/order_status) serve it too.
 *
 * Fare: START_PRICE for the first START_KM, then PER_KM each further km. The quote comes from the
 * route length the app sends; while on the trip the running price (from the origin to where the
 * driver is) is appended to Redis db 1, list "blcx:sync_price_<order_id>", as {"price":".."}; on
 * arrival the running price becomes the mileage fee.
 */
public final class DrivingApi {
    static final double START_PRICE = 39.0;
    static final double START_KM = 10.0;
    static final double PER_KM = 3.0;
    private static final int PRICE_DB = 1;

    /** Km of each driving order's fare: the quoted route, then the distance driven at arrival. */
    private final Map<Integer, Double> km = new HashMap<>();
    private final StubServer s;

    private DrivingApi(StubServer s) {
        this.s = s;
    }

    /** Call after ExpressAdmin.register: wraps its order_status and driver_location. */
    static void register(StubServer s) {
        DrivingApi d = new DrivingApi(s);
        s.api("driving/getPrice", DrivingApi::price);
        s.api("driving/getOrderDetail", DrivingApi::fareRules);
        s.api("driving/callCar", d::callCar);
        s.api("driving/cancelOrderOne", OrderApi::cancelOrderOne);
        s.api("driving/cancelOrder", DrivingApi::cancelOrder);
        s.api("driving/getHistory", ExpressApi::changeHistory);
        s.api("driving/getDrivingInfo", OrderApi::orderDriverInfo);
        s.api("driving/boardingAndPay", PayApi::payOrder);
        s.api("driving/boardingAndPaywx", PayApi::payOrder);
        s.api("driving/getPayOrderDetial", d::feeDetail);
        StubServer.Handler status = s.adminHandler("order_status");
        s.admin("order_status", r -> d.orderStatus(status, r));
        StubServer.Handler location = s.adminHandler("driver_location");
        s.admin("driver_location", r -> d.driverLocation(location, r));
    }

    static double fare(double km) {
        return ExpressBook.round(START_PRICE + PER_KM * Math.max(0, km - START_KM));
    }

    /** offer_distance (metres of the route; start_time, origin_citycode, adcode ignored). data.price. */
    static JsonObject price(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("price", ExpressBook.money(fare(routeKm(r))));
        return StubServer.ok(data);
    }

    /** offer_distance: data start_mileage, start_price, exceed_mileage (km beyond it), mileage_fee. */
    static JsonObject fareRules(Req r) {
        double km = routeKm(r);
        double beyond = Math.max(0, km - START_KM);
        JsonObject data = new JsonObject();
        data.addProperty("start_mileage", "含" + number(START_KM) + "公里");
        data.addProperty("start_price", ExpressBook.money(START_PRICE));
        data.addProperty("exceed_mileage", "超出" + number(beyond) + "公里");
        data.addProperty("mileage_fee", ExpressBook.money(fare(km) - START_PRICE));
        return StubServer.ok(data);
    }

    private static double routeKm(Req r) {
        Integer metres = r.integer("offer_distance");
        if (metres == null || metres < 0) {
            throw new ApiException(2, "missing or invalid offer_distance");
        }
        return metres / 1000.0;
    }

    /**
     * origin_address/lon/lat, destination_address/lon/lat, city_code, adcode, price, offer_distance,
     * offer_duration, platform, is_change (1 with change_name, change_mobile). data.order_id.
     */
    JsonObject callCar(Req r) {
        Store.User u = r.user();
        if (r.dbl("origin_lon") == null || r.dbl("origin_lat") == null) {
            throw new ApiException(2, "missing or invalid origin_lon/origin_lat");
        }
        Double dLat = r.dbl("destination_lat");
        Double dLon = r.dbl("destination_lon");
        if (dLat == null || dLon == null || r.str("destination_address").isEmpty()) {
            throw new ApiException(2, "请选择目的地");
        }
        double quoted = routeKm(r);
        Store.Order o = new Store.Order();
        o.type = "driving";
        o.status = Store.Order.WAITING;
        o.passengerId = u.id;
        o.originAddress = r.str("origin_address");
        o.originLon = r.str("origin_lon");
        o.originLat = r.str("origin_lat");
        o.cityCode = r.str("city_code");
        o.adcode = r.str("adcode");
        o.createdAt = ExpressBook.now();
        r.store.addOrder(o);
        ExpressBook.Trip t = r.store.express.trip(o.id);
        t.destLon = r.str("destination_lon");
        t.destLat = r.str("destination_lat");
        t.destAddress = r.str("destination_address");
        t.clientPrice = r.str("price");
        t.platform = r.str("platform");
        Integer isChange = r.integer("is_change");
        t.isChange = isChange == null ? 0 : isChange;
        t.changeName = r.str("change_name");
        t.changeMobile = r.str("change_mobile");
        km.put(o.id, quoted);
        t.fixedMileageFee = fare(quoted);
        t.fixedHowFee = 0.0;
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        return StubServer.ok(data);
    }

    /** order_id, is_driver, note: the passenger cancels before the driver reached him. */
    static JsonObject cancelOrder(Req r) {
        Store.Order o = OrderApi.ownOrder(r, r.user());
        if (o.status != Store.Order.WAITING && o.status != Store.Order.ACCEPTED) {
            throw new ApiException(24, "order status does not allow this");
        }
        ExpressBook.Trip t = r.store.express.trip(o.id);
        o.status = Store.Order.CANCELLED;
        t.whoCancel = 0;
        t.cancelNote = r.str("note");
        t.cancelledAt = ExpressBook.now();
        Store.Driver d = o.driverId == null ? null : r.store.driver(o.driverId);
        if (d != null) {
            ExpressBook.releaseDriver(r.store, d);
        }
        return StubServer.ok();
    }

    /**
     * order_id, coupon_id. data: start_mileage and starting_price, exceed_mileage (km driven) and
     * exceed_mileage_fee, toll_fee, luqiao_fee, refueling_fee (the stand-in's drivers charge none),
     * coupon_value (the coupon paid with, else the one named) and actual_amount ("" until paid).
     */
    JsonObject feeDetail(Req r) {
        Store.User u = r.user();
        Store.Order o = OrderApi.ownOrder(r, u);
        ExpressBook.Trip t = r.store.express.trip(o.id);
        double driven = km.getOrDefault(o.id, 0.0);
        boolean paid = t.payCode != 0;
        Integer couponId = r.integer("coupon_id");
        ExpressBook.Coupon c = couponId == null ? null : r.store.express.usableCoupon(u.id, couponId);
        JsonObject data = new JsonObject();
        data.addProperty("start_mileage", number(START_KM));
        data.addProperty("starting_price", ExpressBook.money(START_PRICE));
        data.addProperty("exceed_mileage", number(driven));
        data.addProperty("exceed_mileage_fee", ExpressBook.money(fare(driven) - START_PRICE));
        data.addProperty("toll_fee", ExpressBook.money(t.tollFee));
        data.addProperty("luqiao_fee", ExpressBook.money(t.luqiaoFee));
        data.addProperty("refueling_fee", ExpressBook.money(0));
        data.addProperty("coupon_value", ExpressBook.money(paid ? t.couponValueUsed : c == null ? 0 : c.value));
        data.addProperty("actual_amount", paid ? ExpressBook.money(t.paidAmount) : "");
        return StubServer.ok(data);
    }

    /** ExpressAdmin's order_status; a driving order that arrives is charged the distance driven. */
    JsonObject orderStatus(StubServer.Handler original, Req r) {
        Store.Order o = r.store.order(r.requireInt("order_id"));
        boolean arriving = o != null && "driving".equals(o.type) && o.status != Store.Order.ARRIVED;
        JsonObject reply = original.handle(r);
        if (arriving && o.status == Store.Order.ARRIVED) {
            double driven = drivenKm(o);
            km.put(o.id, driven);
            r.store.express.trip(o.id).fixedMileageFee = fare(driven);
        }
        return reply;
    }

    /** ExpressAdmin's driver_location; the driver's driving orders on the trip get a running price. */
    JsonObject driverLocation(StubServer.Handler original, Req r) {
        JsonObject reply = original.handle(r);
        Integer uid = r.integer("uid");
        for (ExpressBook.Trip t : r.store.express.trips()) {
            Store.Order o = r.store.order(t.orderId);
            if (o != null && "driving".equals(o.type) && o.status == Store.Order.ON_TRIP && uid != null && uid.equals(o.driverId)) {
                JsonObject price = new JsonObject();
                price.addProperty("price", ExpressBook.money(fare(drivenKm(o))));
                s.redisTrack().push(PRICE_DB, ExpressBook.REDIS_PREFIX + "sync_price_" + o.id, price.toString());
            }
        }
        return reply;
    }

    /** Km from the origin to where the driver is; the quoted route while his position is unknown. */
    private double drivenKm(Store.Order o) {
        Store.Driver d = o.driverId == null ? null : s.store().driver(o.driverId);
        Double lat = ExpressBook.parse(o.originLat);
        Double lon = ExpressBook.parse(o.originLon);
        if (d == null || d.lat == null || d.lon == null || lat == null || lon == null) {
            return km.getOrDefault(o.id, 0.0);
        }
        return ExpressBook.round(ExpressBook.km(lat, lon, d.lat, d.lon));
    }

    /** 10 -> "10", 2.5 -> "2.5". */
    private static String number(double v) {
        return java.math.BigDecimal.valueOf(ExpressBook.round(v)).stripTrailingZeros().toPlainString();
    }
}
