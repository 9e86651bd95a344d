// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * New-energy car sharing (/api/shared/...): the free cars and parking sites around a point,
 * reserving a car, checking and taking it (photos of its four sides), the order as it runs,
 * opening, locking and flashing it through the network (the car's box), cancelling, returning
 * (photos, floor, remark), paying (balance, or a charge for WeChat or Alipay), coupons and
 * traffic violations. Every call carries uid, token (the car map needs no user) and, for orders,
 * type 2. A car returned more than SITE_METRES from every parking site costs the outside-site fee;
 * while in use, the order answers it from where the car is now.
 */
public final class ShareCarApi {
    /** How far around the user cars are offered, in metres. */
    static final double NEARBY_METRES = 10000;
    static final double SITE_METRES = 200;

    private ShareCarApi() {
    }

    static void register(StubServer s) {
        s.api("shared/getHomeCarData", ShareCarApi::homeCarData);
        s.api("shared/appointment", ShareCarApi::appointment);
        s.api("shared/getPreviousCarInfo", ShareCarApi::previousCarInfo);
        s.api("shared/validCar", ShareCarApi::validCar);
        s.api("shared/getOrderDetail", r -> StubServer.ok(detail(r.store.share, order(r))));
        s.api("shared/getCarState", ShareCarApi::carState);
        s.api("shared/getAllSite", ShareCarApi::allSite);
        s.api("shared/cancelOrder", ShareCarApi::cancelOrder);
        s.api("shared/flashingLight", r -> command(r, 0));
        s.api("shared/unlock", r -> command(r, 1));
        s.api("shared/lock", r -> command(r, 2));
        s.api("shared/setDoorState", ShareCarApi::setDoorState);
        s.api("shared/returnCar", ShareCarApi::returnCar);
        s.api("shared/payOrder", r -> pay(r, false));
        s.api("shared/payOrderByBalance", r -> pay(r, true));
        s.api("shared/getUsefulCouponList", ShareApi::coupons);
        s.api("shared/getPeccancyData", ShareCarApi::peccancy);
        s.admin("share_car", ShareCarApi::adminCar);
        s.admin("share_new_car", ShareCarApi::adminNewCar);
    }

    /**
     * lat, lng: devices (the free cars within NEARBY_METRES, nearest first, with distance in
     * metres), single (the free cars parked alone) and double (the parking sites with their
     * number of free cars). Anyone may look, signed in or not.
     */
    static JsonObject homeCarData(Req r) {
        double lat = require(r, "lat");
        double lng = require(r, "lng");
        ShareBook book = r.store.share;
        List<ShareBook.Car> free = new ArrayList<>();
        for (ShareBook.Car c : book.cars()) {
            if (!book.busy(c) && metres(lat, lng, c.lat, c.lng) <= NEARBY_METRES) {
                free.add(c);
            }
        }
        free.sort((a, b) -> Double.compare(metres(lat, lng, a.lat, a.lng), metres(lat, lng, b.lat, b.lng)));
        JsonArray devices = new JsonArray();
        JsonArray single = new JsonArray();
        for (ShareBook.Car c : free) {
            JsonObject d = carCard(book, c);
            d.addProperty("distance", Math.round(metres(lat, lng, c.lat, c.lng)));
            devices.add(d);
            if (c.siteId == 0) {
                single.add(marker(1, c.deviceId, 0, c.lat, c.lng, 0));
            }
        }
        JsonArray sites = new JsonArray();
        for (ShareBook.Site s : book.sites()) {
            int count = 0;
            for (ShareBook.Car c : free) {
                count += c.siteId == s.id ? 1 : 0;
            }
            sites.add(marker(2, "", s.id, s.lat, s.lng, count));
        }
        JsonObject data = new JsonObject();
        data.add("devices", devices);
        data.add("single", single);
        data.add("double", sites);
        return StubServer.ok(data);
    }

    /** A car as its card shows it (type 1 parked alone, 2 at site_id). */
    static JsonObject carCard(ShareBook book, ShareBook.Car c) {
        JsonObject d = new JsonObject();
        d.addProperty("device_id", c.deviceId);
        d.addProperty("type", c.siteId == 0 ? 1 : 2);
        d.addProperty("site_id", c.siteId);
        ShareBook.Site site = book.site(c.siteId);
        d.addProperty("address", site == null ? "路边停车" : site.name);
        d.addProperty("dump_energy", String.valueOf(c.battery));
        d.addProperty("life_mileage", String.valueOf(c.rangeKm));
        d.addProperty("model", c.model);
        d.addProperty("plate_number", c.plate);
        d.addProperty("floor", c.floor);
        d.addProperty("remark", c.remark);
        d.addProperty("car_img", "");
        d.addProperty("seating", c.seats);
        d.addProperty("lat", c.lat);
        d.addProperty("lng", c.lng);
        return d;
    }

    private static JsonObject marker(int type, String deviceId, int siteId, double lat, double lng, int parkCount) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("device_id", deviceId);
        m.addProperty("site_id", siteId);
        m.addProperty("lat", lat);
        m.addProperty("lng", lng);
        m.addProperty("park_count", parkCount);
        return m;
    }

    static double require(Req r, String key) {
        Double d = r.dbl(key);
        if (d == null) {
            throw new ApiException(2, "missing or invalid " + key);
        }
        return d;
    }

    /** Metres between two points (haversine). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * device_id: books the free car for 15 free minutes. The user must be certified (else 26),
     * have paid the deposit or have it waived (else 27) and have no open order (else 28); a car
     * someone holds: 29. data.order_id.
     */
    static JsonObject appointment(Req r) {
        Store.User u = r.user();
        ShareBook book = r.store.share;
        ShareBook.Car car = book.car(r.requireStr("device_id"));
        if (car == null) {
            throw new ApiException(2, "no such car");
        }
        if (u.share.certify != 1) {
            throw new ApiException(26, "identity not certified");
        }
        if (!u.share.depositPaid && !u.share.zmWaived) {
            throw new ApiException(27, "deposit not paid");
        }
        if (u.share.orderState != -1) {
            throw new ApiException(28, "an order is open");
        }
        if (book.busy(car)) {
            throw new ApiException(29, "the car is taken");
        }
        ShareBook.Order o = book.addOrder(u.id, car);
        u.share.orderId = o.id;
        u.share.orderState = 0;
        u.share.freeAppointments = Math.max(0, u.share.freeAppointments - 1);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        return StubServer.ok(data);
    }

    /** device_id: what the car's last renter reported when taking it; no data when nobody did. */
    static JsonObject previousCarInfo(Req r) {
        r.user();
        ShareBook.Car car = r.store.share.car(r.requireStr("device_id"));
        if (car == null || car.lastPhotos.isEmpty()) {
            return StubServer.ok();
        }
        JsonObject data = new JsonObject();
        data.add("flag", com.google.gson.JsonParser.parseString(car.lastFlag.isEmpty() ? "[]" : car.lastFlag));
        String[] keys = {"car_front", "car_back", "car_left", "car_right"};
        for (int i = 0; i < keys.length; i++) {
            data.addProperty(keys[i], car.lastPhotos.get(i));
        }
        data.addProperty("remark", car.lastRemark);
        return StubServer.ok(data);
    }

    /**
     * Multipart: order_id, lat, lng, flag (JSON array of tags), remark and the photos car_front,
     * car_back, car_left, car_right (all four, or none when the check is skipped). The booked car
     * is taken: billing runs from now. Not booked: 24.
     */
    static JsonObject validCar(Req r) {
        Store.User u = r.user();
        ShareBook.Order o = order(r);
        if (o.state != 0) {
            throw new ApiException(24, "order status does not allow this");
        }
        String[] keys = {"car_front", "car_back", "car_left", "car_right"};
        List<String> photos = new ArrayList<>();
        for (String key : keys) {
            if (!r.file(key).isEmpty()) {
                photos.add("https://app.example/check/" + o.id + "/" + r.file(key));
            }
        }
        if (!photos.isEmpty() && photos.size() != keys.length) {
            throw new ApiException(2, "all four photos or none");
        }
        if (!photos.isEmpty()) {
            o.car.lastPhotos.clear();
            o.car.lastPhotos.addAll(photos);
            o.car.lastFlag = r.str("flag");
            o.car.lastRemark = r.str("remark");
        }
        o.state = 1;
        o.pickAt = ExpressBook.now();
        o.startLat = o.car.lat;
        o.startLng = o.car.lng;
        u.share.orderState = 1;
        return StubServer.ok();
    }

    /** order_id: flameout_state 1 when the engine is off, door_state 1 when the doors are locked. */
    static JsonObject carState(Req r) {
        ShareBook.Order o = order(r);
        JsonObject data = new JsonObject();
        data.addProperty("flameout_state", o.engineOff ? 1 : 0);
        data.addProperty("door_state", o.doorLocked ? 1 : 0);
        return StubServer.ok(data);
    }

    static JsonObject allSite(Req r) {
        r.user();
        JsonArray list = new JsonArray();
        for (ShareBook.Site s : r.store.share.sites()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", s.name);
            o.addProperty("lat", s.lat);
            o.addProperty("lng", s.lng);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("result", list);
        return StubServer.ok(data);
    }

    /**
     * order_id, pay_code: cancels a booked order (else 24). Within the free minutes it is free
     * (no charge). After them the minutes billed are owed: pay_code 0 answers the amount as the
     * charge (the app asks how to pay), 4 pays from the balance (too low: BALANCE_SHORT), 1 and 2 answer the
     * charge for the payment SDK and the order stays booked until the payment platform confirms.
     */
    static JsonObject cancelOrder(Req r) {
        Store.User u = r.user();
        ShareBook.Order o = order(r);
        if (o.state != 0) {
            throw new ApiException(24, "order status does not allow this");
        }
        double fee = o.overTime() > 0 ? 0 : ExpressBook.round(Math.max(1, billedMinutes(o)) * ShareBook.PER_MINUTE);
        int payCode = r.requireInt("pay_code");
        if (fee > 0) {
            if (payCode == 1 || payCode == 2) {
                return ShareApi.charge(payCode, "cancel-" + o.id, fee);
            }
            if (payCode != 4) {
                JsonObject data = new JsonObject();
                data.addProperty("type", 1);
                data.addProperty("charge", ExpressBook.money(fee));
                return StubServer.ok(data);
            }
            if (u.balance < fee) {
                throw new ApiException(ApiException.BALANCE_SHORT, "余额不足");
            }
            u.balance = ExpressBook.round(u.balance - fee);
            u.wallet.add(2, 1, "取消订单费用", fee, String.valueOf(o.id));
        }
        o.state = -1;
        o.cancelFee = fee;
        u.share.orderState = -1;
        u.share.orderId = 0;
        JsonObject data = new JsonObject();
        data.addProperty("type", 0);
        return StubServer.ok(data);
    }

    /** device_id: the car's box flashes (0), opens (1) or locks (2) the car the user holds; else 24. */
    static JsonObject command(Req r, int command) {
        Store.User u = r.user();
        ShareBook.Order o = r.store.share.order(u.share.orderId);
        if (o == null || !o.car.deviceId.equals(r.requireStr("device_id")) || (command != 0 && o.state != 1)) {
            throw new ApiException(24, "the car is not yours to use now");
        }
        if (command == 1) {
            o.doorLocked = false;
        } else if (command == 2) {
            o.doorLocked = true;
        }
        return StubServer.ok();
    }

    /** order_id, door_state (1 locked, 0 open): what the car reported over Bluetooth. */
    static JsonObject setDoorState(Req r) {
        ShareBook.Order o = order(r);
        o.doorLocked = r.requireInt("door_state") == 1;
        return StubServer.ok();
    }

    /**
     * Multipart: order_id, floor, remark and the photos near_image and far_image. The car in use
     * is returned where it stands: the doors must be locked and the engine off (else 24).
     */
    static JsonObject returnCar(Req r) {
        Store.User u = r.user();
        ShareBook.Order o = order(r);
        if (o.state != 1 || !o.doorLocked || !o.engineOff) {
            throw new ApiException(24, "order status does not allow this");
        }
        if (r.file("near_image").isEmpty() || r.file("far_image").isEmpty()) {
            throw new ApiException(2, "missing photos");
        }
        o.returnFloor = r.str("floor");
        o.returnRemark = r.str("remark");
        o.returnAt = ExpressBook.now();
        o.endLat = o.car.lat;
        o.endLng = o.car.lng;
        ShareBook.Site site = r.store.share.siteAt(o.endLat, o.endLng);
        o.car.siteId = site == null ? 0 : site.id;
        o.car.floor = o.returnFloor;
        o.car.remark = o.returnRemark;
        o.state = 2;
        u.share.orderState = 2;
        return StubServer.ok();
    }

    /**
     * order_id, pay_code, coupon_id (0 none): pays a returned order (else 24). Balance (4): too
     * low -1; WeChat (1), Alipay (2): the charge (type 1) for the amount due. Nothing due: paid
     * (type 0).
     */
    static JsonObject pay(Req r, boolean byBalance) {
        Store.User u = r.user();
        ShareBook.Order o = order(r);
        if (o.state != 2) {
            throw new ApiException(24, "order status does not allow this");
        }
        int payCode = r.requireInt("pay_code");
        Integer couponId = r.integer("coupon_id");
        ExpressBook.Coupon coupon = couponId == null ? null : r.store.express.usableCoupon(u.id, couponId);
        double total = o.total(r.store.share);
        double due = ExpressBook.round(Math.max(0, total - (coupon == null ? 0 : coupon.value)));
        if (due > 0 && !byBalance) {
            return ShareApi.charge(payCode, "share-" + o.id, due);
        }
        if (byBalance) {
            if (payCode != 4) {
                throw new ApiException(2, "unknown pay_code");
            }
            if (u.balance < due) {
                throw new ApiException(ApiException.BALANCE_SHORT, "余额不足");
            }
            u.balance = ExpressBook.round(u.balance - due);
            u.wallet.add(2, 1, "共享用车", due, String.valueOf(o.id));
        }
        if (coupon != null) {
            r.store.express.markCouponUsed(coupon.id);
            o.couponValue = Math.min(total, coupon.value);
        }
        o.state = 3;
        o.payAt = ExpressBook.now();
        o.payCode = byBalance ? 4 : payCode;
        u.share.orderState = -1;
        u.share.orderId = 0;
        u.share.addMessage(3, "您的共享用车订单已支付" + ExpressBook.money(due) + "元");
        JsonObject data = new JsonObject();
        data.addProperty("type", 0);
        return StubServer.ok(data);
    }

    /** order_id: the traffic violation recorded during the trip; an empty record when there is none. */
    static JsonObject peccancy(Req r) {
        ShareBook.Order o = order(r);
        return StubServer.ok(o.violation == null ? new JsonObject() : o.violation.deepCopy());
    }

    /**
     * {"order_id", "lat","lng" (the car moved), "km" (driven), "engine_off", "door_locked",
     * "violation": {...}, "booked_minutes_ago"}: what the car's box and the traffic police report,
     * and how long ago the car was booked.
     */
    static JsonObject adminCar(Req r) {
        ShareBook.Order o = r.store.share.order(r.requireInt("order_id"));
        if (o == null) {
            throw new ApiException(2, "no such order");
        }
        if (r.dbl("lat") != null && r.dbl("lng") != null) {
            o.car.lat = r.dbl("lat");
            o.car.lng = r.dbl("lng");
        }
        if (r.dbl("km") != null) {
            o.km = r.dbl("km");
        }
        if (r.body.has("engine_off")) {
            o.engineOff = r.body.get("engine_off").getAsBoolean();
        }
        if (r.body.has("door_locked")) {
            o.doorLocked = r.body.get("door_locked").getAsBoolean();
        }
        if (r.dbl("booked_minutes_ago") != null) {
            o.createdAt = ExpressBook.now() - Math.round(r.dbl("booked_minutes_ago") * 60);
        }
        if (r.body.has("violation")) {
            o.violation = r.body.getAsJsonObject("violation");
        }
        return StubServer.ok(detail(r.store.share, o));
    }

    /** {"lat","lng"}: the fleet parks a new car there (alone); replies its device_id. */
    static JsonObject adminNewCar(Req r) {
        ShareBook.Car c = r.store.share.addCar(require(r, "lat"), require(r, "lng"));
        JsonObject reply = StubServer.ok(carCard(r.store.share, c));
        reply.addProperty("device_id", c.deviceId);
        return reply;
    }

    /** The order named by order_id, which must be the user's (else 2). */
    static ShareBook.Order order(Req r) {
        Store.User u = r.user();
        ShareBook.Order o = r.store.share.order(r.requireInt("order_id"));
        if (o == null || o.uid != u.id) {
            throw new ApiException(2, "no such order");
        }
        return o;
    }

    /** Minutes billed for a booked car once the free minutes are over. */
    private static int billedMinutes(ShareBook.Order o) {
        long over = o.createdAt + ShareBook.FREE_PICK_MINUTES * 60;
        return (int) Math.max(0, (ExpressBook.now() - over) / 60);
    }

    /** The order as the order screens read it. */
    static JsonObject detail(ShareBook book, ShareBook.Order o) {
        ShareBook.Car c = o.car;
        JsonObject d = new JsonObject();
        d.addProperty("id", o.id);
        d.addProperty("state", o.state);
        d.addProperty("device_id", c.deviceId);
        d.addProperty("device_type", "E6S");
        d.addProperty("bluetooth_mac", c.bluetoothMac);
        d.addProperty("bluetooth_pass", c.bluetoothPass);
        d.addProperty("plate_number", c.plate);
        d.addProperty("car_model", c.model);
        d.addProperty("car_img", "");
        d.addProperty("over_time", o.state == 0 ? o.overTime() : 0);
        d.addProperty("billing_time", o.state == 0 ? billedMinutes(o) : o.useMinutes());
        d.addProperty("lat", c.lat);
        d.addProperty("lng", c.lng);
        d.addProperty("floor", c.floor);
        d.addProperty("remark", c.remark);
        ShareBook.Site site = book.site(c.siteId);
        ShareBook.Site here = book.siteAt(c.lat, c.lng);
        d.addProperty("current_address", here == null ? "路边停车" : here.name);
        JsonArray start = new JsonArray();
        start.add(o.pickAt == 0 ? c.lng : o.startLng);
        start.add(o.pickAt == 0 ? c.lat : o.startLat);
        d.add("start_location", start);
        JsonArray end = new JsonArray();
        end.add(o.returnAt == 0 ? c.lng : o.endLng);
        end.add(o.returnAt == 0 ? c.lat : o.endLat);
        d.add("end_location", end);
        d.addProperty("path", "");
        d.addProperty("use_time", o.useMinutes());
        d.addProperty("total_mileage", o.mileage());
        d.addProperty("use_energy", ExpressBook.round(o.km * 0.15));
        d.addProperty("life_mileage", c.rangeKm);
        d.addProperty("dump_energy", String.valueOf(c.battery));
        d.addProperty("price", o.total(book));
        d.addProperty("base_price", ExpressBook.money(o.basePrice()));
        d.addProperty("total_price", ExpressBook.money(ExpressBook.round(o.total(book) - o.couponValue)));
        d.addProperty("flag_fall_rice", ExpressBook.money(ShareBook.START_PRICE));
        d.addProperty("freedom_price", ExpressBook.money(o.outsideSite(book) ? ShareBook.OUTSIDE_SITE_FEE : 0));
        d.addProperty("extra_energy_price", ExpressBook.money(0));
        d.addProperty("coupon_value", ExpressBook.money(o.couponValue));
        d.addProperty("door_state", o.doorLocked ? 1 : 0);
        d.addProperty("flameout_state", o.engineOff ? 1 : 0);
        d.addProperty("location_state", o.outsideSite(book) ? 1 : 0);
        d.addProperty("pick_car_time", o.pickAt == 0 ? "" : ShareApi.time(o.pickAt));
        d.addProperty("pick_car_address", site == null ? "路边停车" : site.name);
        d.addProperty("return_car_time", o.returnAt == 0 ? "" : ShareApi.time(o.returnAt));
        d.addProperty("pay_time", o.payAt == 0 ? "" : ShareApi.time(o.payAt));
        d.addProperty("pay_type", o.payCode);
        return d;
    }
}
